/*
 * Shows a review screen with charge, tax, freight and total labels filled from the host activity's
 * PO JSON, and lets the user save a screenshot and share it. onViewCreated reads the arguments,
 * takes invoiceData from the IndentToPoEntry host and binds the views. Once those views exist,
 * setUserVisibleHint calls updateChargeLabels, which also writes totalamt and round_off back into
 * invoiceData. Touching the screenshot layout saves the window as a JPEG, then shows a dialog that
 * either shares the image to WhatsApp or returns to the dashboard. The host must be an
 * IndentToPoEntry, because every step casts requireActivity to it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.IndentToPoEntry;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.SelectPartyName;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptReviewFragment extends BaseFragment {

    public TextView totalView, freightView, totalItemsView, vatPackingView, vatFreightView, requestNoView, packingChargesView, tcsTaxView, roundOffView;
    public RelativeLayout successLayout;
    public CustomLayoutForTouch screenshotLayout;
    public String mainUrl, userId, authToken;
    /**
     * updateChargeLabels writes totalamt and round_off into this object, the one returned by
     * getPoJson.
     */
    public JSONObject invoiceData;

    public StateProgressBar stateProgressBar;

    public LinearLayout buttonsLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These reads need the fragment to have been created with arguments; a key that is missing
        // yields null.
        Bundle bundle = getArguments();
        invoiceData = ((IndentToPoEntry) requireActivity()).getPoJson();
        userId = bundle.getString("user_id");
        authToken = bundle.getString("token");
        mainUrl = bundle.getString("main_url");

        totalItemsView = view.findViewById(R.id.total_items);
        packingChargesView = view.findViewById(R.id.pfcharges);
        successLayout = view.findViewById(R.id.success_relativeLayout);
        requestNoView = view.findViewById(R.id.req_no);
        vatPackingView = view.findViewById(R.id.vat_gst_pf);
        screenshotLayout = view.findViewById(R.id.save_screenshot);

        vatFreightView = view.findViewById(R.id.vat_gst_freight);
        roundOffView = view.findViewById(R.id.round_off);
        freightView = view.findViewById(R.id.freight);
        totalView = view.findViewById(R.id.total);
        tcsTaxView = view.findViewById(R.id.tcs_tax);
        // The progress bar and button row are in the activity's layout, not this fragment's view.
        // They are looked up on the activity and stay null if it is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            stateProgressBar = getActivity().findViewById(R.id.state_progress);
            buttonsLayout = getActivity().findViewById(R.id.buttons);
        }
        screenshotLayout.setOnTouchListener(this::onScreenshotTouch);

    }

    /**
     * Captures only on ACTION_UP, so a tap saves one screenshot rather than one per move event.
     * Returning false leaves the event to the view's own handling.
     */
    private boolean onScreenshotTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            captureScreenshot();
        }
        return false;
    }

    private void shareReceiptToWhatsApp(File imageFile, View view) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie in a path that provider exposes. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri share = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
        Intent whatsappIntent = new Intent();
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.setAction(Intent.ACTION_SEND);
        // The request number label's text is sent as the caption.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, requestNoView.getText().toString());
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, share);
        whatsappIntent.setType("image/*");
        // Grants the receiving app read access to the content URI; without it the target could not
        // open the image.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(whatsappIntent, "Share reciept"));
        } catch (Exception exception) {
            // Fall back to WhatsApp Business
            whatsappIntent.setPackage("com.whatsapp.w4b");
            // An exception from this second attempt is not caught here.
            startActivity(Intent.createChooser(whatsappIntent, "Share reciept"));
        }
    }

    /**
     * Starts the dashboard and finishes the host. It does nothing if the activity is already gone
     * or finishing.
     */
    private void goToDashboard(View view) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            startActivity(new Intent(context, NewDashboardActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Fills the charge labels, then rounds the grand total to a whole number, storing it as
     * totalamt and the difference as round_off. The separate try blocks let a missing packing key
     * still leave the item count and the other charges shown.
     */
    public final void updateChargeLabels() {
        try {
            // Each label is the currency string, then the amount, then the percentage in brackets.
            // For example, 120.50 and 5 give the currency string followed by "120.50(5%)".
            packingChargesView.setText(context.getResources().getString(R.string.rs_) + invoiceData.getString("packingcharges_after_VAT_CST") + "(" + invoiceData.getString("packchg_percentage_after_VAT_CST") + "%)");
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        totalItemsView.setText(String.valueOf(((IndentToPoEntry) requireActivity()).getItems().size()));
        try {
            vatPackingView.setText(context.getResources().getString(R.string.rs_) + invoiceData.getString("vat_packing") + "(" + invoiceData.getString("vat_packing_percentage") + "%)");
            vatFreightView.setText(context.getResources().getString(R.string.rs_) + invoiceData.getString("vat_freight") + "(" + invoiceData.getString("vat_freight_percentage") + "%)");
            freightView.setText(context.getResources().getString(R.string.rs_) + invoiceData.getString("freight"));
            tcsTaxView.setText(context.getResources().getString(R.string.rs_) + invoiceData.getString("tcs_tax_amount") + "(" + invoiceData.getString("tcs_tax_percentage") + "%)");
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        // Math.round goes to the nearest whole number, with halves rounded up. A grand total of
        // 1234.56 gives 1235.0 and a difference of about 0.44; 1234.40 gives 1234.0 and about
        // -0.40.
        double d = Math.round(((IndentToPoEntry) requireActivity()).getGrandTotal());
        if (d < ((IndentToPoEntry) requireActivity()).getGrandTotal()) {
            try {
                totalView.setText(context.getResources().getString(R.string.rs_) + d);
                roundOffView.setText(String.valueOf(roundTo(d - ((IndentToPoEntry) requireActivity()).getGrandTotal(), 2)));
                invoiceData.put("totalamt", String.valueOf(d));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                totalView.setText(context.getResources().getString(R.string.rs_) + d);
                roundOffView.setText(String.valueOf(roundTo(d - ((IndentToPoEntry) requireActivity()).getGrandTotal(), 2)));
                invoiceData.put("totalamt", String.valueOf(d));
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
        System.out.println(((IndentToPoEntry) requireActivity()).getItems());
        try {
            // round_off is read back from the label text, and it is written even if the total step
            // above failed.
            invoiceData.put("round_off", roundOffView.getText().toString());
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
    }

    public void showShareDialog(File imageFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View customView = LayoutInflater.from(context).inflate(R.layout.alert_share_recipt, null, false);
        android.widget.TextView doneButton = customView.findViewById(R.id.okbutton);
        android.widget.TextView exitButton = customView.findViewById(R.id.exit);
        builder.setView(customView);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        // A transparent window background lets only the custom layout's own shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneButton.setOnClickListener(v -> shareReceiptToWhatsApp(imageFile, v));
        exitButton.setOnClickListener(this::goToDashboard);
        dialog.show();
    }

    // Saves a screenshot of the whole window to external storage and offers to share it
    public final void captureScreenshot() {
        Date now = new Date();
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        // Clears the static selection in SelectPartyName; this happens even if the capture below
        // fails.
        SelectPartyName.selectedAccounts = null;

        try {
            // The file name comes from the formatted capture time.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Draws the root of the decor view, so the image holds the whole window, including
                // the activity's progress bar and buttons, not just this fragment.
                View v1 = getActivity().getWindow().getDecorView().getRootView();
                v1.setDrawingCacheEnabled(true);
                // The cache is copied into a new bitmap before it is disabled, because disabling
                // it may release the cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);
                File imageFile = new File(mPath);
                // try-with-resources closes the stream even when compress or flush throws; quality
                // 100 is the highest JPEG setting.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                }
                showShareDialog(imageFile);
            }
        } catch (Exception e) {
            // Storage, permission and drawing-cache failures all end here, with a toast and no
            // dialog.
            e.printStackTrace();
            Toast.makeText(context, "Screenshot could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // totalItemsView is null until onViewCreated has run, so a visibility change before then
        // skips the update. Every later time the page becomes visible, the labels and totals are
        // recomputed.
        if (isVisibleToUser && totalItemsView != null) {
            updateChargeLabels();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fourth_step_review;
    }
}
