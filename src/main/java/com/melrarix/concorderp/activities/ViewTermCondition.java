/*
 * Lists the terms-and-conditions records from the server and lets the user add or edit one through
 * a dialog. loadTerms fetches the list into a new TermConditionAdapter, whose item clicks open the
 * dialog in edit mode; the popup menu opens it in add mode. Submitting calls addTerm or editTerm,
 * and a code "1" reply from either calls loadTerms again. silentReload is shared by the add reply
 * and the list reply so that the refresh after an add shows no second message, and both list
 * handlers clear it.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.viewtremcondition.ViewTermConditionModel;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityViewTermConditionBinding;
import unnamed.AppConstants;
import unnamed.TermConditionAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import androidx.databinding.DataBindingUtil;

public class ViewTermCondition extends CommonBaseActivity {

    public ActivityViewTermConditionBinding binding;
    /**
     * Replaced by a new adapter on each successful list reply.
     */
    public TermConditionAdapter termsAdapter;
    /** Set while the list is read again after an add, whose reply then shows no message of its own. */
    public boolean silentReload;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityViewTermConditionBinding) DataBindingUtil.setContentView(this, R.layout.activity_view_term_condition);
        binding.ivBack.setOnClickListener(this::onNavigationClicked);
        binding.ivMenu.setOnClickListener(this::showPopupMenu);
        // The list is requested on every creation; the progress dialog stays up until the reply or
        // the error arrives.
        loadTerms();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }


    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(ViewTermCondition.this, binding.ivMenu);
        // Uses the sale_quotation_menu layout; only its addItem and viewItem entries react.
        popupMenu.getMenuInflater().inflate(R.menu.sale_quotation_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::onPopupMenuItemClick);
        popupMenu.show();
    }

    private boolean onPopupMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.addItem:
                // Mode "1" means add: no id and empty fields.
                showTermDialog("1","","","");
                return true;

            case R.id.viewItem:
                // Starts a fresh instance of this same screen on top, which loads the list again.
                startActivity(new Intent(getApplicationContext(), ViewTermCondition.class));
                return true;
        }
        // Returns true for every item, so every click counts as handled.
        return true;
    }
    /**
     * Posts user id and token to terms_list; the progress dialog opened here is closed by
     * onTermsListResponse or onTermsListError.
     */
    public final void loadTerms() {
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=terms_list";
        System.out.println("terms_list url ========= " + url);
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                url, this::onTermsListResponse, this::onTermsListError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId,getUserId());
                params.put(AppConstants.token,getLoginToken());

                System.out.println("terms_list params ====================== " + params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(logTag);
        // 30 s timeout and one retry, which Volley gives 60 s at multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(stringRequest);
    }

    private void onTermsListResponse(String response) {
        System.out.println("terms_list response ========= " + response);
        dismissProgressDialog();
        // The flag is copied and cleared before parsing, so it is reset even when the reply cannot
        // be parsed.
        boolean silent = silentReload;
        silentReload = false;
        try {
            Gson gson = new Gson();
            // A parse failure or a null model lands in the catch and is only logged: no toast
            // appears, and the old adapter stays.
            ViewTermConditionModel viewTermConditionModel = gson.fromJson(response, ViewTermConditionModel.class);
            if (viewTermConditionModel.getResCode() == 1){
                // The click lambda captures this reply's model, so a position indexes into the
                // same records the adapter was built with.
                termsAdapter = new TermConditionAdapter(viewTermConditionModel.getRecords(), getApplicationContext(), itemPosition -> onTermItemClick(viewTermConditionModel, (Integer) itemPosition));
                binding.rvTerms.setAdapter(termsAdapter);
                termsAdapter.notifyDataSetChanged();
                if (!silent) {
                    Toast.makeText(getApplicationContext(), viewTermConditionModel.getResMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            else if (viewTermConditionModel.getResCode() == 0){
                Toast.makeText(getApplicationContext(), viewTermConditionModel.getResMsg(), Toast.LENGTH_SHORT).show();

            }
            else if (viewTermConditionModel.getResCode() == 3) {
                Toast.makeText(getApplicationContext(), viewTermConditionModel.getResMsg(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), EnterCpin.class));
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode "2" opens the dialog prefilled with the record's title and particular and keeps its id
     * for editTerm.
     */
    private void onTermItemClick(ViewTermConditionModel viewTermConditionModel, int itemPosition) {
        showTermDialog("2", viewTermConditionModel.getRecords().get(itemPosition).getId(), viewTermConditionModel.getRecords().get(itemPosition).getTitle(),viewTermConditionModel.getRecords().get(itemPosition).getParticular());
    }

    private void onTermsListError(VolleyError error) {
        dismissProgressDialog();
        // Cleared here too, so a failed refresh after an add does not silence the next list reply.
        silentReload = false;
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }
    /**
     * val selects the mode: "2" sets the edit heading and prefills the fields, "1" submits through
     * addTerm, and any other value submits through editTerm. id is used only by editTerm.
     */
    public final void showTermDialog(String val, String id, String title, String particuler) {
        final Dialog dialog = new Dialog(ViewTermCondition.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_term_condition_layout);
        Window window = dialog.getWindow();
        // Replaces the dialog window's default background with a transparent one behind the
        // layout.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Copies the window attributes and sets width and height to WRAP_CONTENT; the copy is
        // applied at the end of this method, after show().
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView tvSubmit = dialog.findViewById(R.id.tvSubmitDialogAddItem);
        TextView tvPleaseAdd = dialog.findViewById(R.id.tvPleaseAdd);
        TextView tvCancel = dialog.findViewById(R.id.tvCancelDialogAddItem);
        ImageView ivCancel = dialog.findViewById(R.id.ivCancelDialogAddItem);
        if (val.equals("2")) {
            tvPleaseAdd.setText(getString(R.string.edit_terms_conditions));
        }
        ConcordEdittext etTitle = dialog.findViewById(R.id.etTitleItem);
        ConcordEdittext etParticulars = dialog.findViewById(R.id.etParticularsItem);

        if (val.equals("2")){
            etTitle.setText(title);
            etParticulars.setText(particuler);
        }



        tvSubmit.setOnClickListener(view -> {
            // Both fields are trimmed, so input of only spaces counts as empty. The title is
            // checked first, only one error is set per tap, and the dialog stays open.
            String titleVal = Objects.requireNonNull(etTitle.getText()).toString().trim();
            String particulerVal = Objects.requireNonNull(etParticulars.getText()).toString().trim();

            if (TextUtils.isEmpty(titleVal)) {
                etTitle.setError(getString(R.string.please_enter_title));
            } else if (TextUtils.isEmpty(particulerVal)) {
                etParticulars.setError(getString(R.string.please_enter_particular));
            } else {
                if (val.equals("1")){
                    addTerm(titleVal,particulerVal);
                    // The dialog closes as soon as the request is queued, before any reply
                    // arrives.
                    dialog.dismiss();
                }
                else {
                    editTerm(titleVal,particulerVal,id);
                    dialog.dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(v -> onCancelDialogClicked(dialog, v));
        ivCancel.setOnClickListener(v -> onImageCancelClicked(dialog, v));
        dialog.show();
        dialog.getWindow().setAttributes(wlp);
    }

    /**
     * siteId is sent from getCurrentSiteId() and companyId from getCurrentCompanyId(), the same mapping used by
     * editTerm.
     */
    public final void addTerm(String title, String particuler) {
            // Posts title, particular, site and company with user id and token to add_terms; the
            // reply goes to onAddTermsResponse or onAddTermsError.
            showProgressDialog("");
            String url = getBaseUrl() + "/app/api.php?s=add_terms";
            System.out.println("add_terms url ========= " + url);
            RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    url, this::onAddTermsResponse, this::onAddTermsError) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.userId,getUserId());
                    params.put(AppConstants.token,getLoginToken());
                    params.put(AppConstants.title, title);
                    params.put(AppConstants.particuler,particuler);
                    params.put(AppConstants.siteId,getCurrentSiteId());
                    params.put(AppConstants.companyId,getCurrentCompanyId());
                    System.out.println("add_terms params ====================== " + params.keySet());
                    return GeneralUtility.sanitizeParams(params);
                }
            };
            stringRequest.setTag(logTag);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            queue.add(stringRequest);
        }

        private void onAddTermsResponse(String response) {
            System.out.println("add_terms response ========= " + response);
            try {
                // Closing the progress dialog before parsing lets loadTerms, on success, open its
                // own.
                dismissProgressDialog();
                JSONObject jsonObject = new JSONObject(response);
                String resCode = jsonObject.getString(AppConstants.resCode);
                String resMsg = jsonObject.getString(AppConstants.resMsg);
                // Only codes "1", "0" and "3" react. A missing resMsg throws and is shown as a
                // toast. Like editing, a successful add reloads the list; that reload shows no
                // message, so the add's message is the one left.
                switch (resCode) {
                    case "1":
                        Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        // Set just before loadTerms so that the list reply that follows consumes
                        // it.
                        silentReload = true;
                        loadTerms();
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                        break;

                }
            } catch (JSONException e) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
        }
    private void onAddTermsError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same request as addTerm plus the record id, sent to edit_terms.
     */
    public final void editTerm(String title, String particuler,String id) {
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=edit_terms";
        System.out.println("edit_terms url ========= " + url);
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                url, this::onEditTermsResponse, this::onEditTermsError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId,getUserId());
                params.put(AppConstants.token,getLoginToken());
                params.put(AppConstants.id, id);
                params.put(AppConstants.title,title);
                params.put(AppConstants.particuler,particuler);
                params.put(AppConstants.siteId,getCurrentSiteId());
                params.put(AppConstants.companyId,getCurrentCompanyId());

                System.out.println("edit_terms params ====================== " + params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(logTag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(stringRequest);
    }

    private void onEditTermsResponse(String response) {
        System.out.println("edit_terms response ========= " + response);
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            // A reply without resCode or resMsg, or one that is not JSON, throws, and the
            // exception text is shown.
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    // This reload is not silent: the edit's message shows now, and the list
                    // reply's own resMsg follows.
                    loadTerms();
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;

            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    private void onEditTermsError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both cancel handlers only dismiss the dialog, discarding what was typed and sending nothing.
     */
    public static void onCancelDialogClicked(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onImageCancelClicked(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
