/*
 * Fragment for attaching documents to a request and choosing which employees get an email or SMS
 * about it. initViews reads the base URL, user id and token from preferences and starts two POST
 * requests. One replaces the default list of allowed file extensions; the other loads the employee
 * array that both checkbox adapters show. Files come from a chooser dialog (camera activity or
 * system picker) through onActivityResult, which checks the extension and adds the path to
 * attachedFiles. Checkbox callbacks turn list positions into employee ids, and buildSelectionJson
 * joins those ids for the caller. The fragment listens on EventBus for FileRemovedEvent only
 * between onStart and onStop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachDocumentFragment extends BaseFragment implements View.OnTouchListener, EmailEmployeeAdapter.OnEmailCheckListener, SmsEmployeeAdapter.OnSmsCheckListener {

	public String mainUrl;
	public String userId;
	public String logTag = getClass().getSimpleName();
	/**
	 * Comma-separated extension list without dots. It stays null until the first isFileTypeAllowed
	 * call fills in the default or handleExtensionResponse replaces it.
	 */
	public String allowedExtensions;
	public String token;
	/**
	 * Set from the employee-list response. Checkbox positions index into it, so checks made before
	 * it arrives are ignored.
	 */
	public JSONArray employeeArray;
	public Context context;
	/**
	 * One object reused by every buildSelectionJson call; each call overwrites the same two keys.
	 */
	public JSONObject selectionJson;
	/**
	 * Paths in the order they were added. Being a list, the same path can appear twice, and
	 * FileRemovedEvent removes only the first equal entry.
	 */
	public ArrayList<String> attachedFiles;
	public RecyclerView fileRecyclerView, smsRecyclerView, emailRecyclerView;
	public DocumentsAdapter attachmentAdapter;
	public ImageView fileIcon;
	public ImageView attachButton;
	public TextView fileNameView;
	/**
	 * Sets, so checking the same employee twice stores the id once. The joined order follows
	 * HashSet iteration, not the order of checking.
	 */
	public HashSet<String> selectedEmailIds, selectedSmsIds;
	public SmsEmployeeAdapter smsAdapter;
	public EmailEmployeeAdapter emailAdapter;
	public HashMap<String, String> requestParams;

	@Override
	public int getLayoutId() {
		return R.layout.fourth_step_attachdocuments_pr;
	}

	/**
	 * Options are matched by their label text from the array built in onTouch. Request codes 100
	 * and 400 are the ones onActivityResult handles.
	 */
	private void onDialogOptionSelected(CharSequence[] options, DialogInterface dialog, int which) {
		if (options[which].equals("Camera")) {
			openCamera();
		} else if (options[which].equals("Others")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			startActivityForResult(intent, 400);
		} else if (options[which].equals("Cancel")) {
			dialog.dismiss();
		}
	}

	public void openCamera() {
		// The camera activity returns the saved path in the "file_path" extra, which
		// onActivityResult reads under request code 100.
		Intent intent = new Intent(activityContext, CaptureImageActivity.class);
		intent.putExtra("CAMERA_FACING", 1);
		startActivityForResult(intent, 100);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
		attachedFiles = new ArrayList<String>();
		selectionJson = new JSONObject();
		selectedEmailIds = new HashSet<>();
		selectedSmsIds = new HashSet<>();
		fileIcon = view.findViewById(R.id.file_icon);
		fileRecyclerView = view.findViewById(R.id.recyclerView);
		// The adapter starts with no files; onActivityResult hands it the whole attachedFiles list
		// after each add.
		attachmentAdapter = new DocumentsAdapter(context, null, AttachDocumentFragment.this::onAttachmentRemoved);
		fileRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false));
		fileRecyclerView.setAdapter(attachmentAdapter);
		attachButton = view.findViewById(R.id.attach_document);
		attachButton.setOnTouchListener(this);
		mainUrl = getPreferences().getString("main_url", "");
		userId = getPreferences().getString("user_id", "");
		token = getPreferences().getString("token", "");
		LinearLayoutManager smsManager = new LinearLayoutManager(activityContext);
		LinearLayoutManager emailManager = new LinearLayoutManager(activityContext);
		emailAdapter = new EmailEmployeeAdapter(this);
		smsAdapter = new SmsEmployeeAdapter(this);
		smsRecyclerView = view.findViewById(R.id.sms_recyclerview);
		emailRecyclerView = view.findViewById(R.id.email_recyclerview);
		smsRecyclerView.setAdapter(smsAdapter);
		emailRecyclerView.setAdapter(emailAdapter);
		smsRecyclerView.setLayoutManager(smsManager);
		emailRecyclerView.setLayoutManager(emailManager);
		fileNameView = view.findViewById(R.id.filename);
		fetchExtensions();
		fetchSmsEmployees();
	}

	private void onAttachmentRemoved(int position) {
		attachmentAdapter.removeItem(position);
	}
	/**
	 * @param requestCode requestcode is used for images,
	 * if not equals 100 then we don't capture image
	 * If requestCode 400 then user choose manually his files
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without an Intent are dropped with no message.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == 100) {
				if (data.getStringExtra("file_path") != null) {
					if (attachedFiles == null) {
						attachedFiles = new ArrayList<>();
					}
					String fileName = data.getStringExtra("file_path");
					assert fileName != null;
					String extension = data.getStringExtra("file_path");
					assert extension != null;
					// The extension is the text after the last dot, so "/x/photo.jpg" gives "jpg".
					// With no dot, lastIndexOf gives -1, the substring starts at 0, and the whole
					// path is tested.
					extension = extension.substring(extension.lastIndexOf(".") + 1);
					if (!isFileTypeAllowed(extension)) {
						Toast.makeText(context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
						return;
					}
					// Camera paths are attached as returned, with no cache copy.
					attachedFiles.add(data.getStringExtra("file_path"));
					if (attachmentAdapter != null) {
						attachmentAdapter.setFiles(attachedFiles);
					}
				} else {
					Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
				}
			}
			if (requestCode == 400) {
				Uri selectedFile = data.getData();
				// The picked Uri is turned into a filesystem path; null leads to the "File not
				// found" toast.
				String filePath = FilePathUtils.getFilePath(activityContext, selectedFile);
				if (filePath != null) {
					String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
					if (!isFileTypeAllowed(extension)) {
						Toast.makeText(context, "This file type is not allowed", Toast.LENGTH_SHORT).show();
						return;
					}
					// Picked images are written as JPEG at quality 100 to a copy in the cache
					// directory, whose path is then attached; the user's own file is left as it
					// is. The endsWith test is case-sensitive.
					if (filePath.endsWith("jpg") | filePath.endsWith("png") | filePath.endsWith("jpeg")) {
						try {
							File newfile = new File(filePath);
							// requireActivity throws if the fragment is detached. The cast throws
							// ClassCastException if the host activity is not a CommonBaseActivity.
							final Bitmap bm = ((com.melrarix.concorderp.activities.CommonBaseActivity) requireActivity()).decodeScaledBitmap(newfile);
							if (bm != null) {
								// The timestamp gives each pick its own file. The name always ends
								// ".jpg", even for PNG input, because the bitmap is written as
								// JPEG.
								File copyFile = new File(context.getCacheDir(), "attach_" + System.currentTimeMillis() + ".jpg");
								try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(copyFile))) {
									bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
								}
								filePath = copyFile.getAbsolutePath();
							} else {
								// The original path is still attached after this toast, because
								// filePath changes only after a successful write. The same holds
								// when an IOException is caught.
								Toast.makeText(context, "File not found on ur System. Please clear cache", Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (attachedFiles == null) {
						attachedFiles = new ArrayList<>();
					}
					attachedFiles.add(filePath);
					if (attachmentAdapter != null)
						attachmentAdapter.setFiles(attachedFiles);
				} else {
					Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Kept for toasts, the dialog and the cache directory; it is null until the fragment is
		// attached.
		this.context = context;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FileRemovedEvent event) {
		// The event is dropped if the list or the adapter is not built yet. Otherwise the first
		// equal path is removed and the adapter gets the updated list.
		if (attachedFiles != null) {
			if (attachmentAdapter != null) {
				attachedFiles.remove(event.getFilePath());
				attachmentAdapter.setFiles(attachedFiles);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Guards against registering twice, since onStart can run again without a matching onStop
		// on this path.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Events posted while the fragment is stopped are not delivered; onStart registers again.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens the dialog. Returning true for every other action consumes the
		// whole gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int readStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
			// The check is for WRITE_EXTERNAL_STORAGE. A result other than 0 (PERMISSION_GRANTED)
			// shows the toast and returns false, leaving the touch unconsumed.
			if (readStoragePermission != 0) {
				Toast.makeText(context, "This Operation Need Permission for Reading External storage\n Go to settings and give permission", Toast.LENGTH_LONG).show();
				return false;
			} else {
				final CharSequence[] options = {"Camera", "Others", "Cancel"};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Documents");
				builder.setItems(options, (dialog, which) -> onDialogOptionSelected(options, dialog, which));
				builder.show();
			}
		}
		return true;
	}

	@Override
	public void onEmailCheckedChanged(int position, boolean isChecked) {
		if (selectedEmailIds != null) {
			if (employeeArray != null) {
				if (isChecked) {
					try {
						selectedEmailIds.add(employeeArray.getJSONObject(position).getString("employee_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						selectedEmailIds.remove(employeeArray.getJSONObject(position).getString("employee_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onSmsCheckedChanged(int position, boolean isChecked) {
		if (selectedSmsIds != null) {
			if (employeeArray != null) {
				if (isChecked) {
					try {
						selectedSmsIds.add(employeeArray.getJSONObject(position).getString("employee_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						selectedSmsIds.remove(employeeArray.getJSONObject(position).getString("employee_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public ArrayList<String> getAttachedFiles() {
		// Returns the live list, not a copy, so changes made by the caller show in this fragment.
		return attachedFiles;
	}

	public JSONObject buildSelectionJson() {
		try {
			// For example, checked ids {"7","12"} give "7,12" or "12,7", depending on HashSet
			// order; no checks give "". The key is spelled "emails_ids".
			selectionJson.put("emails_ids", selectedEmailIds.size() > 0 ? TextUtils.join(",", selectedEmailIds) : "");
			selectionJson.put("sms_ids", selectedSmsIds.size() > 0 ? TextUtils.join(",", selectedSmsIds) : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return selectionJson;
	}

	/**
	 * Matching is a case-sensitive test for a whole entry of the comma list, so "oc" does not
	 * match "doc" and "JPG" does not match "jpg". The default list applies until the server responds.
	 */
	public final boolean isFileTypeAllowed(String extension) {
		if (extension == null) return false;
		// The default is stored in the field, so later checks reuse it until the server list
		// replaces it.
		if (allowedExtensions == null)
			allowedExtensions = "pdf,doc,docx,jpg,jpeg,png";
		// Wrapping both sides in commas lets the first and last entries match too: "pdf" is found
		// as ",pdf," in ",pdf,doc,docx,jpg,jpeg,png,".
		return ("," + allowedExtensions + ",").contains("," + extension + ",");
	}

	public final void fetchExtensions() {
		HashMap<String, String> params = new HashMap<>();
		// Token and user id go as request headers through setHeaders, not as the POST body.
		params.put("token", token);
		params.put("user_id", userId);
		String url = mainUrl + "/app/api.php?s=extension_check";
		HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, this::handleExtensionResponse,
				AttachDocumentFragment::onExtensionError);
		request.setHeaders(params);
		// The tag is the class's simple name, so requests from this fragment can be found in the
		// queue by tag.
		request.setTag(logTag);
		MyApplicationClass.getInstance().getRequestQueue().add(request);
	}

	// Failures are ignored; the default extension list stays in use.
	public static void onExtensionError(@NonNull VolleyError volleyError) {

	}

	private void handleExtensionResponse(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// A response without "res_code" or "res_msg" throws JSONException, which is printed,
			// and the current list is kept.
			String res_code = json.getString("res_code");
			json.getString("res_msg");
			if (res_code.equals("1")) {
				if (json.has("extension")) {
					JSONArray allowedExtensionArray = json.getJSONArray("extension");
					// Only the first array element is used, and it must itself hold the whole
					// comma-separated list.
					allowedExtensions = allowedExtensionArray.getString(0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void fetchSmsEmployees() {
		// Both the success and the error handler call hideLoader, so each request hides the loader
		// once.
		showLoader();
		String replyJobUrl = mainUrl + "/app/api.php?s=spt_get_sms_emp_list";
		requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId != null ? userId : "");
		requestParams.put("token", token);
		HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, replyJobUrl, this::handleSmsEmployeesResponse, this::onSmsEmployeesError);
		request.setHeaders(requestParams);
		request.setTag(logTag);
		MyApplicationClass.getInstance().getRequestQueue().add(request);
	}

	private void onSmsEmployeesError(VolleyError volleyError) {
		hideLoader();
	}

	private void handleSmsEmployeesResponse(String response) {
		hideLoader();
		try {
			JSONObject json = new JSONObject(response);
			String res_code = json.getString("res_code");
			String res_msg = json.getString("res_msg");
			// Codes other than "1", "0" and "3" are ignored apart from hiding the loader.
			if (res_code.equalsIgnoreCase("1")) {
				// The array is stored in the field before the adapters get it, so positions from
				// either checkbox list resolve against the array they display.
				populateAdapters(employeeArray = json.getJSONArray("data"));
			} else if (res_code.equals("0")) {
				Toast.makeText(getActivity(), res_msg, Toast.LENGTH_SHORT).show();
			} else if (res_code.equals("3")) {
				Toast.makeText(getActivity(), res_msg, Toast.LENGTH_SHORT).show();
				// Code "3" broadcasts ACTION_SESSION_EXPIRED and then opens the PIN entry screen.
				Intent i = new Intent("ACTION_SESSION_EXPIRED");
				requireActivity().sendBroadcast(i);
				startActivity(new Intent(getActivity(), EnterCpin.class));
			}
		} catch (JSONException jsonException) {
			hideLoader();
			// The exception is handed to handleException only while the activity exists and is not
			// finishing.
			if (getActivity() != null && !getActivity().isFinishing())
				handleException(jsonException);
			jsonException.printStackTrace();
		}
	}

	public final void populateAdapters(JSONArray employeeArray) {
		// Both adapters get the same array instance, so position n in either list is the same
		// employee.
		emailAdapter.updateData(employeeArray);
		smsAdapter.updateData(employeeArray);
	}
}
