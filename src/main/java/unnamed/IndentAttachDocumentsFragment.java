/*
 * Runs a form step where the user attaches documents and picks employees to notify by email and by
 * SMS. initViews reads the server URL, user id and token from preferences and builds the
 * attachment strip and two checkbox lists. It then queues two POST requests: one loads the allowed
 * file extensions and the other loads the employee list shown in both lists. The attach button
 * offers the camera or a content picker, and onActivityResult checks each returned file against
 * the allowed extensions before appending it to attachedFiles. Checkbox callbacks maintain two id
 * sets that getSelectedIds serializes.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.HashSet;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentAttachDocumentsFragment extends BaseFragment implements View.OnTouchListener, EmailEmployeeAdapter.OnEmailCheckListener, SmsEmployeeAdapter.OnSmsCheckListener {

    /**
     * Serves as the Volley tag of both requests, so onDestroyView can cancel them together.
     */
    public String logTag = getClass().getSimpleName();
    public ImageView attachButton, fileIcon;
    public RecyclerView fileRecyclerView, emailRecyclerView, smsRecyclerView;
    public DocumentsAdapter attachmentAdapter;
    public TextView fileNameView;


    /**
     * Paths in the order they were attached; the adapter is handed this list after each change,
     * and getAttachedFiles exposes it.
     */
    public ArrayList<String> attachedFiles;
    /**
     * Sets of employee_id values ticked in each list, so ticking the same employee twice keeps one
     * entry.
     */
    public HashSet<String> selectedEmailIds, selectedSmsIds;
    /**
     * The data array from the server; position p in either list is read as element p here by the
     * check callbacks.
     */
    public JSONArray employeeList;
    public EmailEmployeeAdapter emailAdapter;
    public SmsEmployeeAdapter smsAdapter;
    /**
     * Reused by getSelectedIds, which overwrites the same two keys on every call.
     */
    public JSONObject selectionJson;
    public HashMap<String, String> requestParams;
    /**
     * allowedExtensions is a comma-separated list from the server; if none has arrived by the
     * first check, isExtensionAllowed fills in a default.
     */
    public String userId, mainUrl, token, allowedExtensions;
    /**
     * Set in onAttach and used for toasts, the dialog and the cache directory.
     */
    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.fourth_step_attachdocuments_pr;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {

        attachedFiles = new ArrayList<>();
        selectionJson = new JSONObject();
        selectedEmailIds = new HashSet<>();
        selectedSmsIds = new HashSet<>();

        fileIcon = v.findViewById(R.id.file_icon);
        fileRecyclerView = v.findViewById(R.id.recyclerView);
        // The strip starts with no files, and its remove callback passes the tapped position to
        // removeAttachment.
        attachmentAdapter = new DocumentsAdapter(context, null, position -> {
            // remove here
            removeAttachment(position);
        });
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false));
        fileRecyclerView.setAdapter(attachmentAdapter);

        attachButton = v.findViewById(R.id.attach_document);
        // A touch listener is used instead of a click listener, so the picker dialog opens on
        // ACTION_DOWN.
        attachButton.setOnTouchListener(this);

        // These values feed the URLs and headers of the two requests below; a missing preference
        // becomes an empty string.
        mainUrl = getPreferences().getString("main_url", "");
        userId = getPreferences().getString("user_id", "");
        token = getPreferences().getString("token", "");

        // setup adapters
        LinearLayoutManager smsLockManager = new LinearLayoutManager(hostContext);
        LinearLayoutManager emailLockManager = new LinearLayoutManager(hostContext);
        emailAdapter = new EmailEmployeeAdapter(this);
        smsAdapter = new SmsEmployeeAdapter(this);

        smsRecyclerView = v.findViewById(R.id.sms_recyclerview);
        emailRecyclerView = v.findViewById(R.id.email_recyclerview);
        smsRecyclerView.setAdapter(smsAdapter);
        emailRecyclerView.setAdapter(emailAdapter);

        smsRecyclerView.setLayoutManager(smsLockManager);
        emailRecyclerView.setLayoutManager(emailLockManager);

        fileNameView = v.findViewById(R.id.filename);

        // Both requests complete asynchronously; a file checked before the extension list arrives
        // is judged against the built-in default.
        fetchAllowedExtensions();

        // get send emails and messages

        loadEmployeeList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 100) {
                    if (data.getStringExtra("file_path") != null) {
                        if (attachedFiles == null) {
                            attachedFiles = new ArrayList<>();
                        }
                        String fname = data.getStringExtra("file_path");

                        // The extension is whatever follows the last dot, so "/x/photo.jpg" gives
                        // "jpg"; with no dot, lastIndexOf returns -1 and substring(0) compares the
                        // whole path against the list.
                        int index = Objects.requireNonNull(data.getStringExtra("file_path")).lastIndexOf(".");
                        String ext = Objects.requireNonNull(fname).substring(index + 1);
                        if (isExtensionAllowed(ext)) {
                            attachedFiles.add(data.getStringExtra("file_path"));
                            if (attachmentAdapter != null) {
                                attachmentAdapter.setFiles(attachedFiles);
                            }
                        } else {
                            Toast.makeText(context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                    }
                }
                if (requestCode == 400) {
                    Uri data2 = data.getData();
                    // Resolves the Uri to a file system path; a null result is reported as file
                    // not found.
                    String fileName = FilePathUtils.getPath(hostContext, data2);
                    if (fileName != null) {
                        int index = fileName.lastIndexOf(".");
                        String ext = fileName.substring(index + 1);

                        if (!isExtensionAllowed(ext)) {
                            Toast.makeText(context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // endsWith is case-sensitive, so "JPG" skips this block. A matching
                        // picture is decoded and written as JPEG at quality 100 to a copy in the
                        // cache directory, whose path is then attached; the user's own file is
                        // left as it is.
                        if (fileName.endsWith("jpg") | fileName.endsWith("png") | fileName.endsWith("jpeg")) {
                            try {
                                File imageFile = new File(fileName);
                                // The host activity must be a CommonBaseActivity, or this cast
                                // throws ClassCastException; a null bitmap stops the attach with a
                                // toast.
                                Bitmap bt = ((com.melrarix.concorderp.activities.CommonBaseActivity) requireActivity()).decodeScaledBitmap(imageFile);
                                if (bt != null) {
                                    // The copy is named after the current time in milliseconds.
                                    File copyFile = new File(context.getCacheDir(), "attach_" + System.currentTimeMillis() + ".jpg");
                                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(copyFile))) {
                                        bt.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    }
                                    fileName = copyFile.getAbsolutePath();
                                } else {
                                    Toast.makeText(context, "File not found on ur System. Please clear cache", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Unable to save the file", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Reached only when the file is not a picture or was copied, so the
                        // path is attached.
                        if (attachedFiles == null) {
                            attachedFiles = new ArrayList<>();
                        }
                        attachedFiles.add(fileName);
                        if (attachmentAdapter != null) {
                            attachmentAdapter.setFiles(attachedFiles);
                        }

                    } else {
                        Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }

    }

    /**
     * Only the adapter's list changes here; attachedFiles drops a path in onMessageEvent.
     */
    private void removeAttachment(int pos) {
        attachmentAdapter.removeFile(pos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a repeated onStart from registering twice; with the unregister in
        // onStop, removal events arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels both tagged requests before the views go away, so their callbacks are not
        // delivered afterwards.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AlertDialog.Builder builder;
        final CharSequence[] options;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without storage write permission a toast is shown and false is returned, so the
                // touch is not consumed and no dialog opens.
                if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "This Operation Need Permission for Reading External storage\n Go to settings and give permission", Toast.LENGTH_LONG).show();
                    return false;
                }

                options = new CharSequence[]{"Camera", "Others", "Cancel"};
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Documents");


                // Options are told apart by their label text, so renaming a label means changing
                // these comparisons too.
                builder.setItems(options, (dialog, item) -> {
                    if (options[item].equals("Camera")) {
                        openCamera();
                    } else if (options[item].equals("Others")) {
                        // Any MIME type is offered here; the extension check runs when the result
                        // returns with code 400.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        startActivityForResult(intent, 400);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            case MotionEvent.ACTION_UP:

                break;
        }

        // Every other action, including ACTION_UP, is consumed.
        return true;
    }

    public void openCamera() {

        Intent intent = new Intent(hostContext, CaptureImageActivity.class);
        intent.putExtra("CAMERA_FACING", 1);
        // The result comes back to onActivityResult under request code 100.
        startActivityForResult(intent, 100);

    }

    /**
     * Runs on the main thread. List.remove drops only the first matching path, so a file attached
     * twice keeps one copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileRemovedEvent event) {
        if (attachedFiles != null && attachmentAdapter != null) {
            attachedFiles.remove(event.getFilePath());
            attachmentAdapter.setFiles(attachedFiles);
        }
    }


    /**
     * Reads the employee at this position and adds or removes its employee_id. An out-of-range
     * position or a missing key throws JSONException, which is only logged. Nothing happens before
     * the employee list has loaded.
     */
    @Override
    public void onSmsChecked(int position, boolean checked) {
        if (selectedSmsIds != null) {
            if (employeeList != null) {
                if (checked) {
                    try {
                        selectedSmsIds.add(employeeList.getJSONObject(position).getString("employee_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        selectedSmsIds.remove(employeeList.getJSONObject(position).getString("employee_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Works like onSmsChecked but updates the email set.
     */
    @Override
    public void onEmailChecked(int position, boolean checked) {
        if (selectedEmailIds != null) {
            if (employeeList != null) {
                if (checked) {
                    try {
                        selectedEmailIds.add(employeeList.getJSONObject(position).getString("employee_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        selectedEmailIds.remove(employeeList.getJSONObject(position).getString("employee_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Joins each set with commas, so ids 7 and 9 give "7,9" in HashSet iteration order; an empty
     * set gives "". Both sets must exist, so initViews must have run.
     */
    public JSONObject getSelectedIds() {
        try {
            selectionJson.put("emails_ids", (selectedEmailIds.size() > 0) ? TextUtils.join(",", selectedEmailIds) : "");
            selectionJson.put("sms_ids", (selectedSmsIds.size() > 0) ? TextUtils.join(",", selectedSmsIds) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectionJson;
    }

    /**
     * Sends user_id and token as request headers, not as form parameters, and turns a null userId
     * into "". A progress indicator is shown here and hidden by either callback.
     */
    public final void loadEmployeeList() {
        showProgress();
        String url = mainUrl + "/app/api.php?s=spt_get_sms_emp_list";
        requestParams = new HashMap<>();
        requestParams.put("user_id", (userId == null) ? "" : userId);
        requestParams.put("token", token);
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST,
                url,
                this::parseEmployeeResponse,
                this::onEmployeeListError);
        request.setHeaders(requestParams);

        request.setTag(logTag);
        MyApplicationClass application = MyApplicationClass.getInstance();
        application.getRequestQueue().add(request);

    }

    /**
     * res_code "1" stores the data array and refills both lists, and "0" toasts the server
     * message. "3" toasts it, broadcasts ACTION_SESSION_EXPIRED and opens the PIN screen. Any
     * other code is ignored, and a malformed body goes to handleException while the activity is
     * still running.
     */
    private void parseEmployeeResponse(String response) {
        hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            if (resCode.equalsIgnoreCase("1")) {
                JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                employeeList = dataJsonArray;
                updateAdapters(employeeList);

            } else if (resCode.equals("0")) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
            } else if (resCode.equals("3")) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                Intent sessionExpireIntent = new Intent("ACTION_SESSION_EXPIRED");
                requireActivity().sendBroadcast(sessionExpireIntent);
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

    /**
     * A network failure only hides the progress indicator, and the lists stay as they were.
     */
    private void onEmployeeListError(VolleyError error) {
        hideProgress();
    }

    public final void updateAdapters(JSONArray employeeList) {
        emailAdapter.updateData(employeeList);
        smsAdapter.updateData(employeeList);
    }

    /**
     * Uses the same header scheme as loadEmployeeList but shows no progress indicator, and passes
     * userId as it is, even when null.
     */
    public final void fetchAllowedExtensions() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", token);
        requestParams.put("user_id", userId);

        String url = mainUrl + "/app/api.php?s=extension_check";
        HeadersStringRequest request = new HeadersStringRequest(
                Request.Method.POST,
                url,
                response -> {
                    parseExtensionResponse(response);
                }, error -> {
            onExtensionError(error);
        });

        request.setHeaders(requestParams);
        request.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);

    }

    public static void onExtensionError(VolleyError error) {
    }

    /**
     * Only the first element of the extension array is kept, so ["pdf,jpg"] yields "pdf,jpg",
     * which isExtensionAllowed later splits. A missing array or a res_code other than "1" leaves
     * the current value.
     */
    private void parseExtensionResponse(String response) {
        try {
            JSONObject rootObject = new JSONObject(response);

            String statusCode = rootObject.getString("res_code");
            String message = rootObject.getString("res_msg");

            if (statusCode.equals("1")) {
                if (rootObject.has("extension")) {
                    JSONArray extensionArray = rootObject.getJSONArray("extension");
                    allowedExtensions = extensionArray.getString(0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getAttachedFiles() {
        return attachedFiles;
    }

    /**
     * A null extension is rejected. The default is stored into allowedExtensions, and a server
     * list that arrives later replaces it. Entries are trimmed, so "pdf, jpg" still matches "jpg".
     */
    public final boolean isExtensionAllowed(String extension) {
        if (extension == null) {
            return false;
        }

        if (allowedExtensions == null) {
            allowedExtensions = "pdf,doc,docx,jpg,jpeg,png";
        }
        // Matches whole entries of the comma-separated list only, and case must agree, so "PDF"
        // fails.
        for (String allowed : allowedExtensions.split(",")) {
            if (allowed.trim().equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
