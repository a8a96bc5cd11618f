/*
 * Binds visitor JSON records to RecyclerView rows and lets the user call, approve or reject a
 * pending visitor. Each bind reloads the server URL, user id and token from shared preferences
 * into fields, and submitApproval later reads those fields. Approve posts status "1" at once.
 * Reject first opens a dialog that requires a reason, then posts "-1". handleResponse turns the
 * server's res_code into either finishing the activity and opening VisitedMe, or a session-expiry
 * broadcast followed by EnterCpin.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.VisitedMe;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorApprovalAdapter extends RecyclerView.Adapter<VisitorApprovalAdapter.VisitorViewHolder> {

    /**
     * This is replaced by the parent's context in onCreateViewHolder. handleResponse casts it to
     * Activity, so it must be one.
     */
    public Context context;
    public ArrayList<JSONObject> visitors;
    /**
     * Holds only the most recently shown reason dialog; the OK and cancel handlers close whatever
     * is stored here.
     */
    public AlertDialog dialog;
    public ApprovalCallback callback;
    /**
     * visitorId is overwritten on every approve or reject click. The dialog receives its own copy
     * as a parameter, so it is not affected.
     */
    public String baseUrl, userId, token, visitorId;
    /**
     * Rebuilt on each submitApproval and sent as request headers, not as a form body.
     */
    public HashMap<String,String>params;

    public VisitorApprovalAdapter(Context c, ArrayList<JSONObject> data, ApprovalCallback callback) {
        this.context = c;
        this.visitors=data;
        this.callback=callback;
    }
    @Override
    public VisitorApprovalAdapter.VisitorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.visited_approvals_recyclerview_layout, viewGroup, false);
        return new VisitorApprovalAdapter.VisitorViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final VisitorApprovalAdapter.VisitorViewHolder visitorViewHolder, int position) {
        try {
            // Preferences are reread on every bind. With the empty defaults, the image URL and the
            // request URL start directly with their paths.
            SharedPreferences settings = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
            baseUrl = settings.getString("main_url", "");
            userId = settings.getString("user_id", "");
            token = settings.getString("token", "");
            final JSONObject visitorModel = visitors.get(position);
            // Each listener captures this row's JSONObject, so a click acts on the data as bound,
            // not on the current adapter position. They are set before any key is read, so a
            // row that lacks a key still gets its own.
            visitorViewHolder.callButton.setOnClickListener(v -> dialPhone(visitorModel,v));

            visitorViewHolder.acceptButton.setOnClickListener(v -> onApproveClicked(visitorModel,v));

            visitorViewHolder.cancelButton.setOnClickListener(v -> onRejectClicked(visitorModel,v));

            // Set field requirements for Visitors
            visitorViewHolder.addressText.setText(visitorModel.getString("address_home"));
            // A missing key throws JSONException and skips every later binding for this row. A
            // recycled holder then keeps the previous row's values.
            visitorViewHolder.visitorNameText.setText(visitorModel.getString("fname") + " " + visitorModel.getString("lname"));
            // Html.fromHtml renders the two font tags so the label and the reason show in
            // different colors; the reason text is inserted as it is.
            String html = "<font color=#000000>Reason: </font> <font color=#888888>"+visitorModel.getString("reason_for_coming")+"</font>";
            visitorViewHolder.reasonText.setText(Html.fromHtml(html));
            visitorViewHolder.relationText.setText(visitorModel.getString("relation"));
            visitorViewHolder.mobileText.setText(visitorModel.getString("tel_mob"));
            visitorViewHolder.visitorTypeText.setText(visitorModel.getString("contact_type_name"));
            visitorViewHolder.industryText.setText(visitorModel.getString("industry_name"));
            // Only a PENDING status, in any letter case, shows the accept and reject controls. Any
            // other status hides them and shows the status, in red for REJECTED and green
            // otherwise.
            if (visitorModel.getString("appr_status").equalsIgnoreCase("PENDING")) {
                visitorViewHolder.contentLayout.setVisibility(View.VISIBLE);
                visitorViewHolder.statusText.setVisibility(View.GONE);
            } else {
                visitorViewHolder.contentLayout.setVisibility(View.GONE);
                visitorViewHolder.statusText.setVisibility(View.VISIBLE);
                if (visitorModel.getString("appr_status").equalsIgnoreCase("REJECTED")) {
                    String html1 = "<font color=#000000>" + this.context.getString(R.string.status) + ": </font> <font color=#EC0047>" + visitorModel.getString("appr_status") + "</font>";
                    visitorViewHolder.statusText.setText(Html.fromHtml(html1));
                } else {
                    String html1 = "<font color=#000000>" + this.context.getString(R.string.status) + ":</font> <font color=#4cae50>" + visitorModel.getString("appr_status") + "</font>";
                    visitorViewHolder.statusText.setText(Html.fromHtml(html1));
                }
            }
            // Both callbacks hide the progress bar, so the spinner goes away whether the image
            // loads or fails.
            Picasso.with(context)
                    .load(baseUrl + "/upload_vchrdoc/" + visitorModel.getString("visitor_img"))
                    .into(visitorViewHolder.visitorImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            visitorViewHolder.progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError() {
                            visitorViewHolder.progressBar.setVisibility(View.GONE);

                        }
                    });
            System.out.println("Image URl:-  " + baseUrl + "/upload_vchrdoc/" + visitorModel.getString("visitor_img"));
            try {
                // The value must match yyyy-MM-dd HH:mm:ss. A time of 14:05:00 becomes "02:05 PM"
                // and is shown after the dd MMM yyyy form of the same day. A parse failure leaves
                // only this text unset, while a missing key is caught by the outer JSONException
                // handler.
                String Time = visitorModel.getString("arrival_date");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = dateFormat.parse(Time);
                // Format Date to proper format with AM & PM
                SimpleDateFormat arrivedTime = new SimpleDateFormat("hh:mm a");
                String InDate = arrivedTime.format(date);
                // Format date to proper format with Date
                SimpleDateFormat arrivalDate = new SimpleDateFormat("dd MMM yyyy");
                String arrDate = arrivalDate.format(date);
                visitorViewHolder.inTimeText.setText(arrDate+" "+ InDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.visitors != null ? this.visitors.size() : 0;
    }
    public void updateData(ArrayList<JSONObject> materialRequests) {
        // Stores the caller's list itself, not a copy, and redraws every row.
        this.visitors = materialRequests;
        notifyDataSetChanged();

    }
    public class VisitorViewHolder extends RecyclerView.ViewHolder {
        public TextView inTimeText,mobileText,reasonText,relationText,acceptButton,cancelButton
                ,visitorNameText,statusText,industryText,visitorTypeText,addressText;
        public LinearLayout contentLayout;
        public ProgressBar progressBar;
        public ImageView visitorImage,callButton;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            inTimeText = itemView.findViewById(R.id.intime);
            callButton = itemView.findViewById(R.id.calling);
            visitorImage = itemView.findViewById(R.id.visitorimage);
            visitorNameText = itemView.findViewById(R.id.visitor_name);
            mobileText = itemView.findViewById(R.id.mobile);
            reasonText = itemView.findViewById(R.id.reason);
            acceptButton =  itemView.findViewById(R.id.accept);
            cancelButton = itemView.findViewById(R.id.cancel);
            relationText = itemView.findViewById(R.id.relationship);
            progressBar = itemView.findViewById(R.id.progressBar);
            addressText  = itemView.findViewById(R.id.visitor_add);
            contentLayout = itemView.findViewById(R.id.linear_contenor);
            statusText = itemView.findViewById(R.id.status);
            industryText= itemView.findViewById(R.id.industry_type);
            visitorTypeText = itemView.findViewById(R.id.visitor_type);
        }

    }
    private void dialPhone(JSONObject visitorModel, View view) {
        try {
            String phone = visitorModel.getString("tel_mob");
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent= new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone,null));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void onApproveClicked(JSONObject visitorModel, View view) {
        try {
            visitorId = visitorModel.getString("id");
            // Approval needs no reason, so the literal string "null" is sent as the remark.
            submitApproval("1",visitorId,"null");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void onRejectClicked(JSONObject visitorModel, View view) {
        try {
            visitorId = visitorModel.getString("id");
            // "-1" goes through the dialog and reaches submitApproval only after a non-empty
            // reason is entered.
            showReasonDialog("-1",visitorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void showReasonDialog(String status,String visitorId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View pull_yes_or_no_forResume = LayoutInflater.from(context).inflate(R.layout.confirm_material_request_approval, null, false);
        final TextView yes = pull_yes_or_no_forResume.findViewById(R.id.okbutton);
        final TextView message = pull_yes_or_no_forResume.findViewById(com.yalantis.ucrop.R.id.message);
        TextView no = pull_yes_or_no_forResume.findViewById(R.id.exit);
        final EditText remarkEditText = pull_yes_or_no_forResume.findViewById(R.id.remark);
        dialogBuilder.setView(pull_yes_or_no_forResume);
        yes.setText(context.getString(R.string.ok));
        no.setText(context.getString(R.string.cancel));
        remarkEditText.setHint(context.getString(R.string.enter_reason));
        message.setText(R.string.why_do_not_you_want_to_meet);
        dialog =  dialogBuilder.create();
        dialog.setCancelable(true);
        if (dialog != null) {
            // ColorDrawable(0) is fully transparent, so the window adds no background of its own
            // around the inflated layout.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        }
        yes.setOnClickListener(v -> onReasonOkClicked(remarkEditText,status,visitorId,v));

        no.setOnClickListener(v -> onReasonCancelClicked(v));
        dialog.show();

    }
    private void onReasonOkClicked(EditText remarkEditText, String status, String visitorId, View view) {
        // An empty reason shows a toast and leaves the dialog open, so nothing is sent.
        if (!TextUtils.isEmpty(remarkEditText.getText().toString())){
            submitApproval(status,visitorId,remarkEditText.getText().toString());
            dialog.cancel();
        }
        else{
            Toast.makeText(context, context.getString(R.string.enter_reason),Toast.LENGTH_SHORT).show();
        }
    }
    private void onReasonCancelClicked(View v) {
        dialog.cancel();
    }
    public final void submitApproval(String appr_status,String visitorId,String remark) {
        // The progress dialog opened here is dismissed by both handleResponse and handleError.
        GeneralUtility.showProgressDialog(context);
        params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("visitor_id",visitorId);
        params.put("remark",remark);
        params.put("appr_status", appr_status);//'1' Approved '-1' Rejected
        final String url = baseUrl + "/app/api.php?s=" + "visitor_entry";
        // Volley calls these listeners on the main thread, so the handlers can touch views and
        // start activities directly.
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, response -> handleResponse(response), error -> handleError(error));
        request.setHeaders(params);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleResponse(String response) {
        System.out.println("response Accept " + response);
        try {
            int status;
            String res_code;
            JSONObject responseMsgObject = new JSONObject(response);
            // Dismissed before the keys are read; the JSONException path dismisses again in case
            // parsing failed first.
            GeneralUtility.dismissProgressDialog();
            res_code = responseMsgObject.getString("res_code");
            String res_msg = responseMsgObject.getString("res_msg");
            // "1" maps to approved (0), "2" to rejected (1) and "3" to session expired (2). Any
            // other code maps to -1, which matches no case below, so only the progress dialog
            // closes.
            switch (res_code) {
                case "1":
                    status = 0;
                    break;
                case "2":
                    status = 1;
                    break;
                case "3":
                    status = 2;
                    break;
                default:
                    status = -1;
            }
            switch (status) {
                case 0:
                    ((Activity)context).finish();
                    Toast.makeText(context, R.string.visitor_meeting_approved, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, VisitedMe.class);
                    context.startActivity(intent);
                    break;
                case 1:
                    ((Activity)context).finish();
                    Toast.makeText(context, R.string.visitor_meeting_rejected, Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(context, VisitedMe.class);
                    context.startActivity(intent1);
                    break;
                case 2:
                    Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
                    // On session expiry, a broadcast with this action string goes out first, then
                    // EnterCpin is started; the current activity is not finished.
                    Intent intent2 = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(intent2);
                    Intent intent3 = new Intent(context, EnterCpin.class);
                    context.startActivity(intent3);
            }

        } catch (JSONException e) {
            GeneralUtility.dismissProgressDialog();
            GeneralUtility.logError(response, e, context.getApplicationContext());
            // The toast shows both the exception text and the raw server response.
            Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        GeneralUtility.dismissProgressDialog();
        // Network errors are only logged; the user sees no message beyond the closed progress
        // dialog.
        GeneralUtility.logError(" ", error, context.getApplicationContext());
    }

}
