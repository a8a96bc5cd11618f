/*
 * Runs the attach-documents step of a form: the user adds files by camera or file picker and ticks
 * employees to notify by email and by SMS. initViews reads the server URL, user ID and token from
 * shared preferences, wires the three lists, then starts two POST requests, one for the allowed
 * file extensions and one for the employee list. Picked paths pass the extension check in
 * isAllowedFileType, go into filenames and are pushed to the attachment adapter. Checkbox
 * callbacks turn list positions into employee IDs through employeeArray, and getSelectedIdsJson
 * joins the two ID sets for the caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class AttachDocumentsFragment extends BaseFragment implements View.OnTouchListener, EmailEmployeeAdapter.OnEmailCheckListener, SmsEmployeeAdapter.OnSmsCheckListener {
    public DocumentsAdapter attachmentAdapter;
    public String baseUrl;
    public ImageView capture_photo_icon;
    public Context context;
    public RecyclerView documentRecyclerView;
    public EmailEmployeeAdapter emailAdapter;
    public RecyclerView emailRecyclerView;
    /**
     * Paths of attached files in the order added; the whole list is handed to the attachment
     * adapter after each add or event-driven removal.
     */
    public ArrayList<String> filenames;
    public TextView filenameview;
    public SmsEmployeeAdapter smsAdapter;
    public RecyclerView smsRecyclerView;
    public String token;
    public String userId;
    /**
     * Comma-separated extensions without dots; null until the server answers or until
     * isAllowedFileType fills in its default.
     */
    public String allowedExtensions;
    /**
     * Null until the employee list arrives, so checkbox changes made before then are ignored by
     * both check callbacks.
     */
    public JSONArray employeeArray;
    /**
     * Reused on every call to getSelectedIdsJson, which overwrites its two keys each time.
     */
    public JSONObject selectionJson;
    /**
     * Sets, so ticking the same employee twice keeps one ID.
     */
    public HashSet<String> selectedEmailIds;
    public HashSet<String> selectedSmsIds;
    public HashMap<String, String> requestParams;
    public String logTag = getClass().getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fourth_step_attachdocuments_pr;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View view, Bundle savedInstanceState) {
        this.filenames = new ArrayList<>();
        this.selectionJson = new JSONObject();
        this.selectedEmailIds = new HashSet<>();
        this.selectedSmsIds = new HashSet<>();
        this.documentRecyclerView = view.findViewById(R.id.recyclerView);
        // The adapter starts with no files; its removal callback reports a row position back to
        // this fragment.
        this.attachmentAdapter = new DocumentsAdapter(this.context, null, position -> onAttachmentRemoved(position));
        this.documentRecyclerView.setLayoutManager(new LinearLayoutManager(this.hostContext, RecyclerView.HORIZONTAL, false));
        this.documentRecyclerView.setAdapter(this.attachmentAdapter);
        ImageView imageView = view.findViewById(R.id.attach_document);
        this.capture_photo_icon = imageView;
        imageView.setOnTouchListener(this);
        // These values must be read before the two fetches at the end of this method, which build
        // their URL and params from them; a missing URL yields a bare path.
        this.baseUrl = this.getSharedPrefs().getString("main_url", "");
        this.userId = this.getSharedPrefs().getString("user_id", "");
        this.token = this.getSharedPrefs().getString("token", "");
        // Two managers are needed because a LayoutManager can be attached to only one RecyclerView
        // at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.hostContext);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this.hostContext);
        this.emailAdapter = new EmailEmployeeAdapter(this);
        this.smsAdapter = new SmsEmployeeAdapter(this);
        this.smsRecyclerView = view.findViewById(R.id.sms_recyclerview);
        this.emailRecyclerView = view.findViewById(R.id.email_recyclerview);
        this.smsRecyclerView.setAdapter(this.smsAdapter);
        this.emailRecyclerView.setAdapter(this.emailAdapter);
        this.smsRecyclerView.setLayoutManager(linearLayoutManager);
        this.emailRecyclerView.setLayoutManager(linearLayoutManager2);
        this.filenameview = view.findViewById(R.id.filename);
        // Both requests run in parallel, so extension data and employee data can arrive in either
        // order.
        fetchExtensionCheck();
        fetchEmployeeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 100 is the camera result from openCamera, 400 the system picker from
            // onDocumentOptionSelected.
            if (requestCode == 100) {
                if (data.getStringExtra("file_path") != null) {
                    if (this.filenames == null) {
                        this.filenames = new ArrayList<>();
                    }
                    String stringExtra = data.getStringExtra("file_path");
                    Objects.requireNonNull(stringExtra);
                    String stringExtra2 = data.getStringExtra("file_path");
                    Objects.requireNonNull(stringExtra2);
                    // The extension is everything after the last dot, e.g. "/x/scan.pdf" gives
                    // "pdf"; with no dot lastIndexOf is -1, so the whole path is checked and
                    // fails.
                    String substring = stringExtra.substring(stringExtra2.lastIndexOf(".") + 1);
                    if (!isAllowedFileType(substring)) {
                        Toast.makeText(this.context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.filenames.add(data.getStringExtra("file_path"));
                    DocumentsAdapter documentsAdapter = this.attachmentAdapter;
                    if (documentsAdapter != null) {
                        documentsAdapter.updateFiles(this.filenames);
                    }
                } else {
                    Toast.makeText(this.context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 400) {
                // The picker returns a content URI, which is turned into a file path; a null path
                // ends in the "File not found" toast.
                String b = FilePathUtils.getPath(this.hostContext, data.getData());
                if (b != null) {
                    String substring2 = b.substring(b.lastIndexOf(".") + 1);
                    if (!isAllowedFileType(substring2)) {
                        Toast.makeText(this.context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Images are decoded and written as JPEG at quality 100 to a copy in the cache
                    // directory, whose path is then listed; the user's own file is left as it is.
                    if (b.endsWith("jpg") | b.endsWith("png") | b.endsWith("jpeg")) {
                        try {
                            File file = new File(b);
                            // The cast requires the host activity to be that base activity type.
                            Bitmap H = ((com.melrarix.concorderp.activities.CommonBaseActivity) requireActivity()).decodeScaledBitmap(file);
                            if (H != null) {
                                // Closing the stream flushes the buffered image data to the file
                                File copyFile = new File(this.context.getCacheDir(), "attach_" + System.currentTimeMillis() + ".jpg");
                                try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(copyFile))) {
                                    H.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                }
                                // Only a successful decode swaps in the cache copy; when decoding
                                // returns null or writing throws, the original path is still added
                                // below.
                                b = copyFile.getAbsolutePath();
                            } else {
                                Toast.makeText(this.context, "File not found on ur System. Please clear cache", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (this.filenames == null) {
                        this.filenames = new ArrayList<>();
                    }
                    this.filenames.add(b);
                    DocumentsAdapter documentsAdapter2 = this.attachmentAdapter;
                    if (documentsAdapter2 != null) {
                        documentsAdapter2.updateFiles(this.filenames);
                    }
                } else {
                    Toast.makeText(this.context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only the adapter is told here; filenames itself shrinks through FileRemovedEvent in
     * onMessageEvent.
     */
    private void onAttachmentRemoved(int position) {
        this.attachmentAdapter.removeFile(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileRemovedEvent fileRemovedEvent) {
        if (this.filenames == null || this.attachmentAdapter == null) {
            return;
        }
        // Removes the first entry equal to the event's path, so a file attached twice loses one
        // copy, and an unknown path changes nothing before the adapter is refreshed.
        this.filenames.remove(fileRemovedEvent.getFile());
        this.attachmentAdapter.updateFiles(this.filenames);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times; the guard avoids a second registration, and onStop
        // unregisters, so events arrive only while the fragment is started.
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
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        // 0 is ACTION_DOWN, so the dialog opens once per press; returning true consumes every
        // touch event on the icon.
        if (event.getAction() == 0) {
            final CharSequence[] charSequenceArr = {"Camera", "Others", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Documents");
            builder.setItems(charSequenceArr, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    AttachDocumentsFragment.this.onDocumentOptionSelected(charSequenceArr, dialogInterface, i);
                }
            });
            builder.show();
            return true;
        }
        return true;
    }

    private void onDocumentOptionSelected(CharSequence[] charSequenceArr, DialogInterface dialogInterface, int i) {
        // Options are matched by label text, so the labels built in onTouch and the strings here
        // must stay identical.
        if (charSequenceArr[i].equals("Camera")) {
            openCamera();
        } else if (charSequenceArr[i].equals("Others")) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            startActivityForResult(intent, 400);
        } else if (charSequenceArr[i].equals("Cancel")) {
            dialogInterface.dismiss();
        }
    }

    public void openCamera() {
        Intent intent = new Intent(this.hostContext, CaptureImageActivity.class);
        intent.putExtra("CAMERA_FACING", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * The position indexes employeeArray, the same array given to both adapters; ticking adds that
     * row's employee_id and unticking removes it.
     */
    @Override
    public void onEmailCheckedChanged(int position, boolean isChecked) {
        HashSet<String> selectedIds = this.selectedEmailIds;
        if (selectedIds != null && this.employeeArray != null) {
            if (isChecked) {
                try {
                    selectedIds.add(this.employeeArray.getJSONObject(position).getString("employee_id"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                selectedIds.remove(this.employeeArray.getJSONObject(position).getString("employee_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSmsCheckedChanged(int position, boolean isChecked) {
        // Same rule as the email callback, kept in a separate set so one employee can be chosen
        // for SMS, email or both.
        HashSet<String> selectedIds = this.selectedSmsIds;
        if (selectedIds != null && this.employeeArray != null) {
            if (isChecked) {
                try {
                    selectedIds.add(this.employeeArray.getJSONObject(position).getString("employee_id"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                selectedIds.remove(this.employeeArray.getJSONObject(position).getString("employee_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getSelectedIdsJson() {
        try {
            // IDs are joined in HashSet order, not tick order, e.g. {"12","7"} may give "12,7" or
            // "7,12"; an empty set gives "".
            this.selectionJson.put("emails_ids", this.selectedEmailIds.size() > 0 ? TextUtils.join(",", this.selectedEmailIds) : "");
            this.selectionJson.put("sms_ids", this.selectedSmsIds.size() > 0 ? TextUtils.join(",", this.selectedSmsIds) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.selectionJson;
    }

    public final void fetchExtensionCheck() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", this.token);
        params.put("user_id", this.userId);
        HeadersStringRequest headersStringRequest = new HeadersStringRequest(Request.Method.POST, this.baseUrl + "/app/api.php?s=extension_check",
                response -> onExtensionResponse(response),
                error -> onExtensionError(error));
        headersStringRequest.setParams(params);
        headersStringRequest.setTag(this.logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(headersStringRequest);
    }

    /**
     * Does nothing, so a failed request leaves allowedExtensions null and the built-in default
     * applies.
     */
    public static void onExtensionError(VolleyError error) {
    }

    private void onExtensionResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String code = json.getString("res_code");
            // Reading res_msg makes a response without it throw, so the extension list is then not
            // taken.
            json.getString("res_msg");
            if (code.equals("1") && json.has("extension")) {
                // Only the first array element is used; it is expected to already hold the full
                // comma-separated list.
                this.allowedExtensions = json.getJSONArray("extension").getString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for a whole entry of the comma-separated list, case-sensitive, so "PDF" fails against
     * the default; null is rejected. The default applies until the server list arrives.
     */
    public final boolean isAllowedFileType(String fileType) {
        if (fileType == null) {
            return false;
        }
        if (this.allowedExtensions == null) {
            this.allowedExtensions = "pdf,doc,docx,jpg,jpeg,png";
        }
        // Wrapping both sides in commas makes only whole entries match:
        // ",pdf,doc,docx,jpg,jpeg,png," contains ",doc," but not ",oc,".
        return ("," + this.allowedExtensions + ",").contains("," + fileType + ",");
    }

    public final void fetchEmployeeList() {
        // Every outcome of this request, success, error or parse failure, reaches a hideProgress
        // call.
        showProgress();
        String url = this.baseUrl + "/app/api.php?s=spt_get_sms_emp_list";
        HashMap<String, String> params = new HashMap<>();
        this.requestParams = params;
        String userId = this.userId;
        if (userId == null) {
            userId = "";
        }
        params.put("user_id", userId);
        this.requestParams.put("token", this.token);
        HeadersStringRequest headersStringRequest = new HeadersStringRequest(Request.Method.POST, url,
                response -> onEmployeeListResponse(response),
                error -> onEmployeeListError(error));
        headersStringRequest.setParams(this.requestParams);
        headersStringRequest.setTag(this.logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(headersStringRequest);
    }

    private void onEmployeeListResponse(String response) {
        hideProgress();
        try {
            JSONObject jSONObject = new JSONObject(response);
            String string = jSONObject.getString("res_code");
            String string2 = jSONObject.getString("res_msg");
            // Code "1" stores and shows the list, "0" shows the server message, "3" ends the
            // session by broadcasting and opening PIN entry; any other code is ignored.
            if (string.equalsIgnoreCase("1")) {
                this.employeeArray = jSONObject.getJSONArray("data");
                populateAdapters(this.employeeArray);
            } else if (string.equals("0")) {
                Toast.makeText(getActivity(), string2, Toast.LENGTH_SHORT).show();
            } else if (string.equals("3")) {
                Toast.makeText(getActivity(), string2, 0).show();
                Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                requireActivity().sendBroadcast(intent);
                startActivity(new Intent(getActivity(), EnterCpin.class));
            }
        } catch (JSONException e) {
            hideProgress();
            // The exception handler runs only while an activity is attached and not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                handleException(e);
            }
            e.printStackTrace();
        }
    }

    private void onEmployeeListError(VolleyError error) {
        hideProgress();
    }

    public final void populateAdapters(JSONArray employeeArray) {
        // Both adapters get the same array instance, which is what lets both check callbacks index
        // employeeArray with their positions.
        this.emailAdapter.updateData(employeeArray);
        this.smsAdapter.updateData(employeeArray);
    }

    public ArrayList<String> getAttachedFiles() {
        // Returns the fragment's own list, which later picks and removals keep changing.
        return filenames;
    }
}
