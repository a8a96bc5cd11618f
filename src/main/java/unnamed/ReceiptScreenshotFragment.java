/*
 * Shows a material request's date, remarks, site name, items and attached file names, read from
 * the hosting MaterialRequestStepwiseEntry activity. initViews binds the views and adapters.
 * setUserVisibleHint refills them each time the page becomes visible. Lifting a finger from the
 * screenshot area captures the whole window to a JPEG in external storage, then offers it in a
 * dialog for sharing through WhatsApp or for leaving to the dashboard. hostContext is set in
 * onAttach and feeds the adapters, layout managers, FileProvider and intents.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMaterialRequestActivity;
import com.melrarix.concorderp.activities.MaterialRequestStepwiseEntry;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.SelectPartyName;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;

public class ReceiptScreenshotFragment extends BaseFragment {

    public CustomLayoutForTouch screenshotLayout;
    public ImageView fileIcon;
    public TextView fileNameView;
    public StateProgressBar progressBar;
    public DocumentsAdapter documentsAdapter;
    /**
     * The two adapters differ only in the int passed in: 1 for email and 0 for SMS.
     */
    public MaterialRequestRecipientAdapter smsAdapter, emailAdapter;
    public DocumentAdapter attachmentAdapter;
    public RecyclerView docsList, taskList, smsList, emailList;
    public Context hostContext;
    /**
     * Rebuilt from the host activity's items on each populateTaskList call.
     */
    public JSONArray itemsJson;
    public ImageView checkIcon;
    public LinearLayout buttonsLayout;
    public RelativeLayout successLayout;
    public TextView dateView, divisionView, siteNameView, reqNoView;
    public MaterialRippleLayout backButton;

    private boolean onScreenshotTouch(View view, MotionEvent motionEvent) {
        // Captures only on ACTION_UP, so a press-and-drag still triggers one capture when lifted.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            captureScreenshot();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    private void shareToWhatsApp( File file, View view) {
        // The authority is the package name plus .fileprovider. It must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(hostContext, hostContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent();
        intent.setPackage("com.whatsapp");
        intent.setAction(Intent.ACTION_SEND);
        // The request number text goes along as the message with the image.
        intent.putExtra(Intent.EXTRA_TEXT, reqNoView.getText().toString());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If the chooser fails to start, the same intent is retried with the other package. A
        // failure on that second attempt propagates.
        try {
            startActivity(Intent.createChooser(intent, "Share reciept"));
        } catch (Exception ex) {
            // Fall back to WhatsApp Business
            intent.setPackage("com.whatsapp.w4b");

            startActivity(Intent.createChooser(intent, "Share reciept"));
        }


    }


    private void goToDashboard(View view) {
        // Does nothing once the activity is gone or finishing, so a late tap from the dialog is
        // ignored.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        startActivity(new Intent(hostContext, NewDashboardActivity.class));
        getActivity().finish();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View view, Bundle savedInstanceState) {
        dateView = view.findViewById(R.id.selected_date);
        divisionView = view.findViewById(R.id.division);
        siteNameView =  view.findViewById(R.id.site_name);
        reqNoView = view.findViewById(R.id.req_no);
        successLayout = view.findViewById(R.id.success_relativeLayout);
        fileNameView = view.findViewById(R.id.filename);
        fileIcon = view.findViewById(R.id.file_icon);
        documentsAdapter = new DocumentsAdapter(hostContext, null, this::removeDocument);
        // The progress bar and button row come from the activity's layout, not this view. They
        // stay null when the activity is missing or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            progressBar = (StateProgressBar) getActivity().findViewById(R.id.state_progress);
            buttonsLayout = (LinearLayout) getActivity().findViewById(R.id.buttons);
        }

        screenshotLayout = view.findViewById(R.id.save_screenshot);
        screenshotLayout.setOnTouchListener((view1, motionEvent) -> onScreenshotTouch(view1, motionEvent));
        checkIcon = view.findViewById(R.id.circle_check);
        // Documents are shown read-only on this page; their items are filled in
        // setUserVisibleHint.
        documentsAdapter.setEditable(false);
        backButton = view.findViewById(R.id.backicon);
        taskList = view.findViewById(R.id.recyclerView);
        smsList = view.findViewById(R.id.recyclerViewSMS);
        emailList = view.findViewById(R.id.recyclerViewEmail);
        // Reads the static item list held by AddMaterialRequestActivity.
        attachmentAdapter = new DocumentAdapter(hostContext, AddMaterialRequestActivity.itemList);
        emailAdapter = new MaterialRequestRecipientAdapter(1);
        smsAdapter = new MaterialRequestRecipientAdapter(0);
        LinearLayoutManager smsLayoutManager = new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false);
        LinearLayoutManager emailLayoutManager = new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false);

        emailList.setLayoutManager(emailLayoutManager);
        smsList.setLayoutManager(smsLayoutManager);
        emailList.setAdapter(emailAdapter);
        smsList.setAdapter(smsAdapter);

        docsList = view.findViewById(R.id.recyclerViewDocs);
        // The documents row scrolls horizontally, unlike the vertical recipient lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false);

        docsList.setLayoutManager(linearLayoutManager);
        docsList.setAdapter(documentsAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fifth_step_materialr_review;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }


    /**
     * Each call makes a fresh adapter for the task list from the host's current items.
     * requireActivity throws if the fragment is detached.
     */
    public final void populateTaskList() {
        itemsJson = new JSONArray(((MaterialRequestStepwiseEntry) requireActivity()).getItems());
        DocumentAdapter adapter = new DocumentAdapter(hostContext, ((MaterialRequestStepwiseEntry) requireActivity()).getItems());
        taskList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false);
        taskList.setLayoutManager(layoutManager);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // dateView is non-null only after initViews has run, so a visibility change before the
            // view exists is ignored.
            if (dateView != null) {
                dateView.setText(((MaterialRequestStepwiseEntry) requireActivity()).getRequestDate());
                divisionView.setText(((MaterialRequestStepwiseEntry) requireActivity()).getRemarks());
                siteNameView.setText(((MaterialRequestStepwiseEntry) requireActivity()).getCurrentSiteName());

                populateTaskList();

                if (documentsAdapter != null) {
                    documentsAdapter.setItems(((MaterialRequestStepwiseEntry) requireActivity()).getFileNames());

                    // An empty file list shows fileNameView and a non-empty one hides it. A null
                    // list leaves its visibility unchanged.
                    if (((MaterialRequestStepwiseEntry) requireActivity()).getFileNames() != null && ((MaterialRequestStepwiseEntry) requireActivity()).getFileNames().size() == 0) {
                        fileNameView.setVisibility(View.VISIBLE);
                    } else if (((MaterialRequestStepwiseEntry) requireActivity()).getFileNames() != null && ((MaterialRequestStepwiseEntry) requireActivity()).getFileNames().size() > 0) {
                        fileNameView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a custom dialog: its OK button shares the given file and its exit button goes to the
     * dashboard.
     */
    public void showShareDialog(final File file) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(hostContext);
        View dialogView = LayoutInflater.from(hostContext).inflate(R.layout.alert_share_recipt, null, false);

        // Both are cast to TextView, so the layout must use TextView or a subclass for these ids,
        // or a ClassCastException follows.
        View share_button = (TextView) dialogView.findViewById(R.id.okbutton);
        View exit = (TextView) dialogView.findViewById(R.id.exit);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show. requireNonNull fails
        // at once if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        share_button.setOnClickListener(view -> shareToWhatsApp(file, view));

        exit.setOnClickListener(view -> goToDashboard(view));
        dialog.show();

    }

    /**
     * Renders the window's root view into a bitmap and writes it as a JPEG named by the current
     * time in the external storage root, then opens the share dialog. Any failure is printed and
     * swallowed, and then no dialog appears.
     */
    public final void captureScreenshot() {
        Date now = new Date();
        // hh is the 12-hour field, so times twelve hours apart on the same day give the same file
        // name, and the later write replaces the earlier file.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        // Clears the static party selection in SelectPartyName before capturing; it stays cleared
        // even if the capture later fails or returns early.
        SelectPartyName.selectedAccounts = null;
        try {

            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";

            if (getActivity() == null || getActivity().isFinishing())
                return;
            View v1 = getActivity().getWindow().getDecorView().getRootView();

            // getDrawingCache only gives the rendered view while the cache is enabled; the bitmap
            // is made before the cache is switched off again.
            v1.setDrawingCacheEnabled(true);
            // getDrawingCache returns null if the cache could not be built, and createBitmap then
            // throws into the catch below.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);


            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                // 100 is the highest JPEG quality setting.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

                outputStream.flush();
            }

            // Reached only after the file has been written and closed.
            showShareDialog(imageFile);

        } catch (Throwable e) {
            // Catching Throwable also covers errors such as running out of memory for the bitmap.
            e.printStackTrace();
        }
    }

    /**
     * Passed to DocumentsAdapter in initViews as its remove callback.
     */
    private void removeDocument(int index) {
        documentsAdapter.removeItem(index);
    }
}
