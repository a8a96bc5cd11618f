/*
 * Shows the final review step of an indent request and lets the user share a capture of the
 * screen. Whenever the fragment becomes visible it reads the date, remarks, site name, item
 * details and attachment names from the hosting IndentRequestStepwiseEntry activity and fills its
 * views, which needs onViewCreated to have run first. Touching the save area captures the whole
 * window to a JPEG on external storage and opens a dialog that sends the image to a specific app
 * package or returns to the dashboard. The context stored in onAttach is used by the adapters, the
 * dialog and the file provider lookup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.melrarix.concorderp.activities.IndentRequestStepwiseEntry;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.SelectPartyName;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;

public class ShareReceiptFragment extends BaseFragment {

    public Context context;


    public TextView selectedDate;
    public TextView division;
    public TextView siteName;
    public StateProgressBar stateProgressBar;
    public LinearLayout buttonsLayout;
    public RecyclerView itemsRecycler;
    public RecyclerView smsRecycler;
    public RecyclerView emailRecycler;
    public CustomLayoutForTouch screenshotLayout;
    public DocumentAdapter materialAdapter;
    public MaterialRequestRecipientAdapter emailAdapter;
    public MaterialRequestRecipientAdapter smsAdapter;
    public MaterialRippleLayout backIcon;
    public TextView requestNumber;
    public ImageView circleCheck;
    public JSONArray dataArray;
    public TextView fileNameText;
    public ImageView fileIcon;

    public RecyclerView docsRecycler;
    public DocumentsAdapter docsAdapter;
    public RelativeLayout successLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectedDate = view.findViewById(R.id.selected_date);
        division = view.findViewById(R.id.division);
        siteName = view.findViewById(R.id.site_name);
        requestNumber = view.findViewById(R.id.req_no);
        successLayout = view.findViewById(R.id.success_relativeLayout);
        fileNameText = view.findViewById(R.id.filename);
        fileIcon = view.findViewById(R.id.file_icon);

        // Starts with no documents; setUserVisibleHint supplies them later, and a click on an
        // entry reaches onDocumentClicked.
        docsAdapter = new DocumentsAdapter(context, null, this::onDocumentClicked);

        // The progress bar and the button row live in the host activity's layout, not in this
        // view, and stay null when the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            stateProgressBar = getActivity().findViewById(R.id.state_progress);
            buttonsLayout = getActivity().findViewById(R.id.buttons);
        }
        screenshotLayout = view.findViewById(R.id.save_screenshot);
        // The listener returns false, so the touch is not consumed, and the capture starts when
        // the finger lifts.
        screenshotLayout.setOnTouchListener((v, event) -> onSaveTouch(v, event));
        circleCheck = view.findViewById(R.id.circle_check);

        docsAdapter.setEditable(false);

        backIcon = view.findViewById(R.id.backicon);
        itemsRecycler = view.findViewById(R.id.recyclerView);
        smsRecycler = view.findViewById(R.id.recyclerViewSMS);
        emailRecycler = view.findViewById(R.id.recyclerViewEmail);



        // Built from the static item list of AddMaterialRequestActivity; the items list itself
        // gets its adapter in setupItemsList.
        materialAdapter = new DocumentAdapter(context, AddMaterialRequestActivity.itemList);
        emailAdapter = new MaterialRequestRecipientAdapter(1);
        smsAdapter = new MaterialRequestRecipientAdapter(0);

        // Vertical list layouts
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);

        emailRecycler.setLayoutManager(manager);
        smsRecycler.setLayoutManager(manager2);
        emailRecycler.setAdapter(emailAdapter);
        smsRecycler.setAdapter(smsAdapter);

        docsRecycler = view.findViewById(R.id.recyclerViewDocs);
        // Attachments scroll horizontally, unlike the vertical recipient and item lists.
        docsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        docsRecycler.setAdapter(docsAdapter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void setupItemsList() {
        // Each call rebuilds dataArray and a new adapter from the host's current item details, so
        // repeated visibility changes replace the list instead of adding to it. The cast requires
        // the host to be an IndentRequestStepwiseEntry.
        dataArray = new JSONArray(((IndentRequestStepwiseEntry) requireActivity()).getItemDetails());
        DocumentAdapter itemAdapter = new DocumentAdapter(context, ((IndentRequestStepwiseEntry) requireActivity()).getItemDetails());

        itemsRecycler.setAdapter(itemAdapter);

        // Vertical list layout
        LinearLayoutManager manager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        itemsRecycler.setLayoutManager(manager2);



    }

    @Override
    public int getLayoutResId() {
        return R.layout.fifth_step_materialr_review;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before onViewCreated; a null selectedDate means the views are
            // not bound yet, and nothing is filled.
            if(selectedDate != null){
                selectedDate.setText(((IndentRequestStepwiseEntry)requireActivity()).getIndentDate());
                division.setText(((IndentRequestStepwiseEntry)requireActivity()).getRemarks());
                siteName.setText(((IndentRequestStepwiseEntry)requireActivity()).getCurrentSiteName());
                setupItemsList();

                if (docsAdapter != null){
                    docsAdapter.setDocuments(((IndentRequestStepwiseEntry)requireActivity()).getAttachmentNames());
                    // An empty attachment list shows fileNameText and a non-empty one hides it; a
                    // null list leaves its visibility as it was.
                    if(((IndentRequestStepwiseEntry)requireActivity()).getAttachmentNames() != null && ((IndentRequestStepwiseEntry)requireActivity()).getAttachmentNames().size() == 0)
                        fileNameText.setVisibility(View.VISIBLE);
                    else if(((IndentRequestStepwiseEntry)requireActivity()).getAttachmentNames() != null &&((IndentRequestStepwiseEntry)requireActivity()).getAttachmentNames().size() > 0)
                        fileNameText.setVisibility(View.GONE);
                }
            }

            

        }
    }


    private boolean onSaveTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP){
            saveScreenshot();
        }
        return false;
    }

    /**
     * Takes a screenshot of the whole window, saves it as a JPEG and offers to share it.
     */
    public final void saveScreenshot() {
        Date now = new Date();

        // The stamp becomes the file name, and FileOutputStream replaces any file already saved
        // under the same stamp.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        // Clears the static account selection in SelectPartyName before anything else, so it is
        // reset even when the capture below is skipped or fails.
        SelectPartyName.selectedAccounts = null;


        try {

            // image path on external storage, named after the current date
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";
            // Without a live activity there is no window to capture, so no file is written and no
            // dialog appears.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // create bitmap screen capture
                View v1 = getActivity().getWindow().getDecorView().getRootView();
                // getDrawingCache yields the rendered window only while the drawing cache is
                // enabled, hence the enable, read, disable order.
                v1.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);

                File imageFile = new File(mPath);

                // try-with-resources closes the stream even if compress throws; 100 is the highest
                // JPEG quality.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                }

                // Reached only after the file is written; any Throwable earlier skips the dialog
                // and is only printed.
                showShareDialog(imageFile);

            }

        } catch (Throwable e) {
            // Errors while capturing or writing the file are only logged
            e.printStackTrace();
        }
    }

    public void showShareDialog(final File imageFile) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.alert_share_recipt, null, false);
        final TextView okButton = dialogLayout.findViewById(R.id.okbutton);
        final TextView exitButton = dialogLayout.findViewById(R.id.exit);
        builder.setView(dialogLayout);
        final Dialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        // The transparent window background lets the custom layout's own shape show;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Sharing does not dismiss the dialog, so it is still open when the user comes back from
        // the chooser.
        okButton.setOnClickListener(view -> shareToWhatsApp(imageFile, view));

        exitButton.setOnClickListener(view -> {
            // Exit closes the dialog first and then leaves the request flow for the dashboard.
            alertDialog.dismiss();
            onBackClicked(view);
        });


        alertDialog.show();
    }

    private void shareToWhatsApp(File imageFile, View v) {



        // The authority is the app package plus ".fileprovider", which has to match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);

        Intent share = new Intent();
        // The send is limited to one package; the catch below retries with an alternate package,
        // and a failure there is not caught.
        share.setPackage("com.whatsapp");
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, requestNumber.getText().toString()); // text can go in Intent.EXTRA_TEXT
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        // The read grant lets the receiving app read the file through the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try{
            startActivity(Intent.createChooser(share, "Share reciept"));
        }catch (Exception e){
            share.setPackage("com.whatsapp.w4b");
            startActivity(Intent.createChooser(share, "Share reciept"));
        }
    }

    private void onDocumentClicked(int index) {
        docsAdapter.openDocument(index);
    }

    /**
     * Starts the dashboard and finishes the host, so Back does not return to the stepwise request
     * activity; nothing happens if the activity is already finishing.
     */
    private void onBackClicked(View view) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(context, NewDashboardActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
