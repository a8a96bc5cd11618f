/*
 * Lets the user attach files and choose employees to notify by SMS and by email. initViews reads
 * user_id, token and main_url from the arguments, wires the adapters, then sends two POST
 * requests: one for the allowed file extensions and one for the employee list. Files come back
 * through onActivityResult from the camera screen or the image picker, are checked against the
 * extension list, and their paths are kept in selectedFilesArray. Removal arrives through the
 * adapter callback or a FileRemovedEvent, which is delivered only between onStart and onStop. Both
 * checkbox lists index by position into dataArray, the array from the employee response.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachDocumentsFragment2 extends BaseFragment implements View.OnTouchListener, SmsEmployeeAdapter.OnSmsCheckListener, EmailEmployeeAdapter.OnEmailCheckListener {

    /**
     * Tag given to every request this fragment puts on the Volley queue.
     */
    public String logTag = this.getClass().getSimpleName();
    /**
     * Host context saved in onAttach, which the fragment lifecycle runs before initViews; used for
     * toasts, the dialog, adapters and the cache directory.
     */
    public Context context;
    public DocumentsAdapter documentsAdapter;
    /**
     * Paths of accepted attachments in the order they were added; the adapter is handed this list
     * again after each change.
     */
    public ArrayList<String> selectedFilesArray;
    /**
     * Checked employees. JSONObject does not override equals, so contains and remove match here
     * only because dataArray.getJSONObject returns the stored instance on every call.
     */
    public ArrayList<JSONObject> selectedEmpListSMS, selectedEmpListEmail;
    public SmsEmployeeAdapter empAdapterSms;
    public EmailEmployeeAdapter empAdapterEmail;
    public RecyclerView recyclerView, empSMSRecyclerView, empEmailRecyclerView;
    public ImageView attach_document;
    public TextView fileNameTV;
    /**
     * Checkbox callbacks index into this by adapter position, so the adapters must have been
     * filled from it by populateLists before any check arrives.
     */
    public JSONArray dataArray;
    /**
     * extensions is a comma-separated list of allowed suffixes; it stays null until the server
     * answers or isAllowedType stores its default.
     */
    public String userId, baseUrl, smsListUrl, token, extensions;
    /**
     * Request body reused by every employee-list request.
     */
    public HashMap<String, String> params;

    @Override
    public int getLayoutId() {
        return R.layout.fourth_step_attachdocuments;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Without arguments these stay null and the URL below is built from the text "null", for
        // example "null/app/api.php?s=spt_get_sms_emp_list".
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
            token = getArguments().getString("token");
            baseUrl = getArguments().getString("main_url");
        }
        smsListUrl = baseUrl + "/app/api.php?s=spt_get_sms_emp_list";

        params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);

        // Created before any result can arrive; onActivityResult still recreates the file list if
        // it is null.
        selectedFilesArray = new ArrayList<>();
        selectedEmpListSMS = new ArrayList<>();
        selectedEmpListEmail = new ArrayList<>();

        fileIcon = view.findViewById(R.id.file_icon);
        // The adapter starts with no file list and reports row removals back to onFileRemoved.
        documentsAdapter = new DocumentsAdapter(context, null, this::onFileRemoved);
        attach_document = view.findViewById(R.id.attach_document);
        attach_document.setOnTouchListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Horizontal, so attached files scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(documentsAdapter);

        fileNameTV = view.findViewById(R.id.filename);

        // Both adapters report checkbox changes back to this fragment through their listener
        // interfaces.
        empAdapterSms = new SmsEmployeeAdapter(this);
        empAdapterEmail = new EmailEmployeeAdapter(this);

        empSMSRecyclerView = view.findViewById(R.id.sms_recyclerview);
        empEmailRecyclerView = view.findViewById(R.id.email_recyclerview);
        empSMSRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        empSMSRecyclerView.setAdapter(empAdapterSms);
        empEmailRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        empEmailRecyclerView.setAdapter(empAdapterEmail);

        // The two requests run independently; until the extension response is parsed,
        // isAllowedType checks against its built-in list.
        checkExtensions();
        loadSmsList();
    }

    /**
     * The lint warning is suppressed for this static view, and onDestroyView sets it back to null
     * so that it stops holding the destroyed view.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView fileIcon;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fileIcon = null;
    }

    /**
     * Code 100 comes from openCamera and carries a "file_path" extra; code 400 comes from the
     * image picker and carries a content Uri. A rejected extension returns early and skips the
     * filename visibility update at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                if (data.getStringExtra("file_path") != null) {
                    if (selectedFilesArray == null) {
                        selectedFilesArray = new ArrayList<>();
                    }
                    String path = data.getStringExtra("file_path");
                    // The extension is the text after the last dot, e.g. "/x/photo.JPG" gives
                    // "JPG", which matches "jpg" because the check ignores case. With no dot,
                    // lastIndexOf gives -1 and the whole path becomes the extension.
                    String ext = data.getStringExtra("file_path").substring(path.lastIndexOf(".") + 1);
                    if (!isAllowedType(ext)) {
                        Toast.makeText(context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedFilesArray.add(data.getStringExtra("file_path"));
                    if (documentsAdapter != null) {
                        documentsAdapter.setFiles(selectedFilesArray);
                    }
                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 400) {
                Uri selectedFileUri = data.getData();
                // A null path from FilePathUtils ends in the "File not found" toast below.
                String selectedFilePath = FilePathUtils.getPath(hostContext, selectedFileUri);
                if (selectedFilePath != null)  {
                    String ext = selectedFilePath.substring(selectedFilePath.lastIndexOf(".") + 1);
                    if (!isAllowedType(ext)) {
                        Toast.makeText(context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Picked images are decoded and written as JPEG at quality 100 to a copy in
                    // the cache directory, whose path is then stored.
                    if (selectedFilePath.endsWith("jpg") | selectedFilePath.endsWith("png") | selectedFilePath.endsWith("jpeg")) {
                        // The suffix test above is case-sensitive, unlike isAllowedType, so a path
                        // ending in "JPG" is accepted but kept as is without a copy.
                        try {
                            File outputFile = new File(selectedFilePath);
                            // The host activity must be a CommonBaseActivity, or this cast throws
                            // ClassCastException, which the IOException catch does not handle.
                            Bitmap bitmap = ((com.melrarix.concorderp.activities.CommonBaseActivity) requireActivity()).decodeScaledBitmap(outputFile);
                            if (bitmap != null) {
                                // The millisecond timestamp keeps successive copies apart, and the
                                // name always ends in .jpg because PNG sources are also written as
                                // JPEG.
                                File copyFile = new File(context.getCacheDir(), "attach_" + System.currentTimeMillis() + ".jpg");
                                try (BufferedOutputStream fileInputStream = new BufferedOutputStream(new FileOutputStream(copyFile))) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileInputStream);
                                }
                                // Set only after the write has finished, so if the write throws,
                                // the original path is kept.
                                selectedFilePath = copyFile.getAbsolutePath();
                            } else {
                                // When decoding fails the original path is still added below.
                                Toast.makeText(context, "File not found on ur System. Please clear cache", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (selectedFilesArray == null) {
                        selectedFilesArray = new ArrayList<>();
                    }
                    // Nothing checks for duplicates, so the same camera path returned twice is
                    // listed twice.
                    selectedFilesArray.add(selectedFilePath);
                    if (documentsAdapter != null) {
                        documentsAdapter.setFiles(selectedFilesArray);
                    }
                } else {
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The filename text is shown while the list is null or empty and hidden once it holds at
        // least one file.
        if (selectedFilesArray != null && selectedFilesArray.size() == 0) {
            fileNameTV.setVisibility(View.VISIBLE);
        } else if (selectedFilesArray == null) {
            fileNameTV.setVisibility(View.VISIBLE);
        } else {
            fileNameTV.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the list on commas, trims each entry and compares it to ext ignoring case, e.g.
     * extensions "pdf, PNG" with ext "png" gives true. A null ext gives false. If the server list
     * has not arrived, the default is stored in the field, and parseExtensions can still replace
     * it later.
     */
    public final boolean isAllowedType(String ext) {
        if (ext == null) {
            return false;
        }

        if (extensions == null) {
            extensions = "pdf,doc,docx,jpg,jpeg,png";
        }

        for (String allowed : this.extensions.split(",")) {
            if (allowed.trim().equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends token and user_id; a successful reply goes to parseExtensions, and an error reaches
     * onExtensionError, which ignores it.
     */
    public final void checkExtensions() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", userId);

        String extensionUrl = baseUrl + "/app/api.php?s=extension_check";

        HeadersStringRequest extensionRequest = new HeadersStringRequest(Request.Method.POST, extensionUrl,
                response -> parseExtensions(response), AttachDocumentsFragment2::onExtensionError);
        extensionRequest.setParams(params);
        extensionRequest.setTag(logTag);

        MyApplicationClass.getInstance().getRequestQueue().add(extensionRequest);

    }

    /**
     * The CAMERA_FACING extra is passed as 1; the result comes back to onActivityResult under
     * request code 100.
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(hostContext, CaptureImageActivity.class);
        cameraIntent.putExtra("CAMERA_FACING", 1);
        startActivityForResult(cameraIntent, 100);
    }

    public static void onExtensionError(VolleyError error) {
    }

    /**
     * Only a res_code of "1" with an "extension" array is used, and only the first element of that
     * array is taken as the whole comma-separated list. A missing key throws JSONException, which
     * is logged and leaves extensions unchanged.
     */
    private void parseExtensions(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String resCode = object.getString("res_code");
            String resMsg = object.getString("res_msg");
            if (resCode.equals("1")) {
                if (object.has("extension")) {
                    JSONArray dataArray = object.getJSONArray("extension");
                    extensions = dataArray.getString(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Runs on the main thread and removes the first path equal to the event's file, so when a path
     * is listed twice only one entry is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileRemovedEvent event) {
        if (selectedFilesArray != null && documentsAdapter != null) {
            selectedFilesArray.remove(event.getFile());
            documentsAdapter.setFiles(selectedFilesArray);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the check lets onStart run again
        // after a restart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the chooser only on ACTION_DOWN, but returns true for every event, so the view
     * consumes the whole gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final CharSequence[] items = {"Camera", "Others", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Documents");
            builder.setItems(items, (dialog, item) -> {
                // Options are matched by their label text, so any change to a label must also be
                // made in these comparisons.
                if (items[item].equals("Camera")) {
                    openCamera();
                } else if (items[item].equals("Others")) {
                    // "Others" asks the system picker for images only; the result comes back under
                    // request code 400.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 400);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * Adds the employee at position when it is checked and not already present, and removes it
     * when unchecked, so repeated callbacks leave at most one entry.
     */
    @Override
    public void onEmailCheckedChanged(int position, boolean isChecked) {
        try {
            if (isChecked && selectedEmpListEmail != null && !selectedEmpListEmail.contains(dataArray.getJSONObject(position))) {
                selectedEmpListEmail.add(dataArray.getJSONObject(position));
            } else if (!isChecked && selectedEmpListEmail != null) {
                if (selectedEmpListEmail.contains(dataArray.getJSONObject(position))) {
                    selectedEmpListEmail.remove(dataArray.getJSONObject(position));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like onEmailCheckedChanged, but for the SMS selection.
     */
    @Override
    public void onSmsCheckedChanged(int position, boolean isChecked) {
        try {
            if (isChecked && selectedEmpListSMS != null && !selectedEmpListSMS.contains(dataArray.getJSONObject(position))) {
                selectedEmpListSMS.add(dataArray.getJSONObject(position));
            } else if (!isChecked && selectedEmpListSMS != null) {
                if (selectedEmpListSMS.contains(dataArray.getJSONObject(position))) {
                    selectedEmpListSMS.remove(dataArray.getJSONObject(position));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner shown here is hidden again by both the success handler and the error handler.
     */
    public final void loadSmsList() {
        showProgress();
        HeadersStringRequest sendGson = new HeadersStringRequest(Request.Method.POST, smsListUrl,
                this::handleSmsResponse, this::onSmsError);
        sendGson.setParams(params);
        sendGson.setTag(logTag);

        MyApplicationClass.getInstance().getRequestQueue().add(sendGson);
    }

    /**
     * res_code "1" stores and shows the employee array; "0" shows res_msg; "3" shows res_msg,
     * broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin. Any other code is dropped without
     * notice. Parse errors are passed to handleException only while the activity is still running.
     */
    private void handleSmsResponse(String response) {
        hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            if (resCode.equalsIgnoreCase("1")) {
                dataArray = jsonObject.getJSONArray("data");
                populateLists(dataArray);
            } else if (resCode.equals("0")) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();

            } else if (resCode.equals("3")) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();

                Intent intent101 = new Intent("ACTION_SESSION_EXPIRED");
                requireActivity().sendBroadcast(intent101);

                startActivity(new Intent(getActivity(), EnterCpin.class));
            }
        } catch (JSONException e) {
            hideProgress();
            if (getActivity() != null && !getActivity().isFinishing()) {
                handleException(e);
            }
            e.printStackTrace();
        }
    }

    private void onSmsError(VolleyError volleyError) {
        hideProgress();
    }

    /**
     * Both adapters get the same array, so a position in either list refers to the same employee
     * in dataArray.
     */
    public final void populateLists(JSONArray dataArray) {
        empAdapterSms.updateData(dataArray);
        empAdapterEmail.updateData(dataArray);
    }

    /**
     * Called by DocumentsAdapter with the row position and passed straight back to the adapter.
     */
    private void onFileRemoved(int position) {
        documentsAdapter.removeFile(position);
    }

}
