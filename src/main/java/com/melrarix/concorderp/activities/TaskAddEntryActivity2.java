/*
 * Builds a task from a form and posts it as one multipart request. The user fills in a title and
 * description, picks assignees and site tags in CommonSelectedList, chooses begin, end and lead
 * date-times in three dialogs, sets a mail switch, and attaches camera shots or picked documents.
 * Touch handlers start the pickers under request codes 100 (users), 300 (sites), 200 (camera) and
 * 400 (documents), and onActivityResult stores what comes back in the activity's shared fields. On
 * save, submitTask copies the text inputs into those fields and runs validateForm; UploadTask then
 * calls sendTaskRequest off the main thread and acts on the server's res_code on the main thread.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cunoraz.tagview.TagView;
import com.google.android.material.textfield.TextInputLayout;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.DocumentsAdapter;
import unnamed.FilePathUtils;
import com.cunoraz.tagview.Tag;
import androidx.core.content.ContextCompat;

/**
 * Registers itself as the touch listener of the picker rows, date rows and save button, so onTouch
 * routes every one of those taps by view id.
 */
public class TaskAddEntryActivity2 extends CommonBaseActivity implements View.OnTouchListener{
    /**
     * Tag that onStop passes to the shared request queue's cancelAll, so queued requests carrying
     * this simple class name are dropped when the screen stops.
     */
    public String className=getClass().getSimpleName();
    public LinearLayout beginOnLayout;
    public LinearLayout endOnLayout;
    public LinearLayout leadOnLayout;
    public TextView beginDateText;
    public TextView endDateText;
    public TextView leadDateText;
    public TextView saveButton;
    public CustomLayoutForTouch assignLayout, siteLayout;
    public EditText titleInput;
    public TagView userTagView, siteTagView;
    public NestedScrollView userScroll, siteScroll;
    /**
     * Ids and names chosen in CommonSelectedList, split from the comma-joined extras; they are
     * joined again and sent back as "ids" and "names" so the picker opens with the current
     * selection.
     */
    public ArrayList<String> userIdList, siteIdList;
    public ArrayList<String> userNameList, siteNameList;
    /**
     * userIds and siteIds keep the raw comma-joined id strings that are posted as task_users and
     * task_sites; the JSON strings are stored from the picker result and are not read anywhere
     * else here.
     */
    public String userIds,siteIds, userJson, siteJson;
    public TextView titleMainText, siteTitleText;
    public TextInputLayout titleLayout, descriptionLayout;

    public String userId,token;
    public SharedPreferences prefs;
    public SwitchDateTimeDialogFragment startDateDialog, endDateDialog, leadDateDialog;
    /**
     * Date strings in dateTimeFormat that are posted as beginon, endon and leadon; null means not
     * chosen or cleared, which validateForm rejects.
     */
    public String beginDate = null, endDate = null, leadDate = null;
    public DocumentsAdapter attachmentAdapter;
    public View attachButtonView;
    public EditText descriptionInput;
    public RecyclerView attachmentRecycler;
    /**
     * Paths of the files to upload, created lazily on the first attachment and handed to the
     * adapter after each addition.
     */
    public ArrayList<String> attachedFiles;
    public Switch mailSwitch;
    public String title;
    public String description;
    /**
     * Taken once when the activity is created; its year, month and day set the earliest date each
     * dialog allows.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Format of the values sent to the server. With hh and a, a 14:05 pick becomes 02:05 plus the
     * locale's PM marker, so the text depends on the device locale.
     */
    public SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault());
    /**
     * Format shown on the date labels; it uses the same clock and marker as dateTimeFormat, with
     * day/month/year order.
     */
    public SimpleDateFormat displayDateFormat =
            new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
    public String mainUrl = "";
    /**
     * "1" or "0", set by the mail switch and posted as send_mail; it stays "0" until the switch is
     * toggled.
     */
    public String sendMailFlag = "0";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_add_task2_test);

        beginOnLayout = findViewById(R.id.begin_on);
        endOnLayout = findViewById(R.id.end_on);
        leadOnLayout = findViewById(R.id.lead_on);
        beginDateText = findViewById(R.id.statrdate);
        endDateText = findViewById(R.id.end_date);
        leadDateText = findViewById(R.id.lead_date);
        saveButton = findViewById(R.id.save);
        titleInput = findViewById(R.id.title);
        userTagView = findViewById(R.id.tag_group);
   siteTagView = findViewById(R.id.tag_group_site);
        userScroll = findViewById(R.id.scroll);
        siteScroll = findViewById(R.id.scroll2);
        assignLayout = findViewById(R.id.ammountdebitcredit);
        siteLayout = findViewById(R.id.sitetags);

        titleMainText = findViewById(R.id.title_main);
        siteTitleText = findViewById(R.id.site_title);
        titleMainText.setText(getString(R.string.assign_to));
        siteTitleText.setText(getString(R.string.tag));

        descriptionInput = findViewById(R.id.description);
        descriptionLayout = findViewById(R.id.edit_description);
        titleLayout = findViewById(R.id.edit_title);
        attachButtonView = findViewById(R.id.attach_document);
        attachmentRecycler = findViewById(R.id.recyclerView);
        mailSwitch = findViewById(R.id.mail_status);
           siteIds = "";
        // The adapter starts with no files and calls removeAttachment with the position of an item
        // the user removes.
        attachmentAdapter = new DocumentsAdapter(this, null, this::removeAttachment);

        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        attachmentRecycler.setAdapter(attachmentAdapter);

        attachButtonView.setOnClickListener(this::showAttachmentDialog);

        // The base URL, user id and token come from this private preferences file; an absent key
        // gives an empty string, so the URLs built later would be relative paths.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        // A "flag" extra equal to "Add Task", in any letter case, opens the user picker at once.
        // requireNonNull throws if the extra key exists but holds null.
        if (getIntent().hasExtra("flag")){
            String flag = getIntent().getStringExtra("flag");
            Objects.requireNonNull(flag);
            if (flag.equalsIgnoreCase("Add Task")) {
                    Intent intent1 = new Intent(TaskAddEntryActivity2.this, CommonSelectedList.class);
                    HashMap<String, String> user2 = new HashMap<>();
                    user2.put("user_id", userId);
                    user2.put("token", prefs.getString("token", ""));
                    intent1.putExtra("api", mainUrl + "/app/api.php?s=fill_company_users");
                    intent1.putExtra("params", user2);
                    intent1.putExtra("id_key", "id");
                    intent1.putExtra("ismulti", true);
                    intent1.putExtra("id_name", "name");
                    // On this first launch both lists are still null, so the picker gets no
                    // preselected names or ids.
                    if (userNameList != null) {
                        if (userNameList.size() != 0)
                            intent1.putExtra("names", TextUtils.join(",", userNameList));
                    }
                    if (userIdList != null) {
                        if (userIdList.size() != 0)
                            intent1.putExtra("ids", TextUtils.join(",", userIdList));
                    }

                    intent1.putExtra("title", "User list");
                    // The result comes back to onActivityResult under request code 100, the same
                    // code the assign row uses in onTouch.
                    startActivityForResult(intent1, 100);
            }
        }

        assignLayout.setOnTouchListener(this);
        siteLayout.setOnTouchListener(this);
        beginOnLayout.setOnTouchListener(this);
        endOnLayout.setOnTouchListener(this);
        leadOnLayout.setOnTouchListener(this);
        saveButton.setOnTouchListener(this);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        findViewById(R.id.backicon).setOnClickListener(this::onBackIconClick);

        // After a recreation the fragment manager may still hold dialogs shown earlier under these
        // tags, the same tags onTouch uses, so they are reused and only missing ones are built.
        startDateDialog = (SwitchDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT");
        endDateDialog = (SwitchDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT_END");
        leadDateDialog = (SwitchDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT_LEAD");
        if (startDateDialog == null) {
            // Each dialog gets OK, Cancel and a neutral clean button; the neutral callback below
            // clears the matching date.
            startDateDialog = SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel),
                    getString(R.string.clean)
            );
        }
        if (endDateDialog == null) {
            endDateDialog = SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel),
                    getString(R.string.clean)
            );
        }
        if (leadDateDialog == null) {
            leadDateDialog = SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel),
                    getString(R.string.clean)
            );
        }

        // All three dialogs work in the device time zone, the same zone the two SimpleDateFormat
        // instances use by default, so the shown and sent times agree.
        startDateDialog.setTimeZone(TimeZone.getDefault());
        endDateDialog.setTimeZone(TimeZone.getDefault());
        leadDateDialog.setTimeZone(TimeZone.getDefault());

        startDateDialog.set24HoursMode(false);
        startDateDialog.setHighlightAMPMSelection(true);
        // The lower bound is midnight at the start of the creation day, since GregorianCalendar
        // with only year, month and day sets the time to 00:00; earlier times that day can still
        // be picked.
        startDateDialog.setMinimumDateTime(new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTime());
        // Month 11 is December in GregorianCalendar, so the upper bound is the last day of 2025 or
        // of the current year, whichever is later.
        startDateDialog.setMaximumDateTime(new GregorianCalendar(Math.max(2025, calendar.get(Calendar.YEAR)), 11, 31).getTime());

        endDateDialog.set24HoursMode(false);
        endDateDialog.setHighlightAMPMSelection(true);
        endDateDialog.setMinimumDateTime(new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTime());
        endDateDialog.setMaximumDateTime(new GregorianCalendar(Math.max(2025, calendar.get(Calendar.YEAR)), 11, 31).getTime());

        leadDateDialog.set24HoursMode(false);
        leadDateDialog.setHighlightAMPMSelection(true);
        leadDateDialog.setMinimumDateTime(new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTime());
        leadDateDialog.setMaximumDateTime(new GregorianCalendar(Math.max(2025, calendar.get(Calendar.YEAR)), 11, 31).getTime());

        // setSimpleDateMonthAndDayFormat declares a checked exception for a pattern it does not
        // accept; if it is thrown the rest of the dialog setup stays as it was and only a log
        // entry is written.
        try {
            startDateDialog.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
            endDateDialog.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
            leadDateDialog.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            AppLogger.logException(e);
        }

        // The begin date defaults to the moment the screen opens, so the begin check in
        // validateForm passes unless the user clears it with the neutral button.
        Date currentTime = Calendar.getInstance().getTime();
        beginDate = this.dateTimeFormat.format(currentTime);
        beginDateText.setText(displayDateFormat.format(currentTime));
        // Set listener for date
        startDateDialog.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                beginDateText.setText(
                        displayDateFormat.format(date));
                // The begin value sent is the picked date, as shown on the label
                beginDate = dateTimeFormat.format(date);
            }

            @Override
            public void onNegativeButtonClick(Date date) {

            }

            @Override
            public void onNeutralButtonClick(Date date) {
                beginDateText.setText("");
                beginDate = null;
            }
        });

        endDateDialog.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                endDateText.setText(
                        displayDateFormat.format(date));
                // Picking an end date also sets leadDate to the same value, without changing the
                // lead label; a later lead pick overwrites it, and a lead pick made before the end
                // pick is replaced by the end value.
                endDate = dateTimeFormat.format(date);
                leadDate = dateTimeFormat.format(date);
            }

            @Override
            public void onNegativeButtonClick(Date date) {

            }

            @Override
            public void onNeutralButtonClick(Date date) {
                // Clearing the end date does not touch leadDate, so a lead value copied from an
                // earlier end pick stays in place.
                endDateText.setText("");
                endDate = null;
            }
        });

        leadDateDialog.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                leadDateText.setText(
                        displayDateFormat.format(date));
                // Only the lead dialog's own pick changes the lead label; a clear here nulls
                // leadDate until the next end or lead pick.
                leadDate = dateTimeFormat.format(date);
            }

            @Override
            public void onNegativeButtonClick(Date date) {

            }

            @Override
            public void onNeutralButtonClick(Date date) {
                leadDateText.setText("");
                leadDate = null;
            }
        });
        // Registered last, so toggling before this point cannot happen; the flag starts at "0" to
        // match an unchecked switch.
        mailSwitch.setOnCheckedChangeListener(this::onSendMailChecked);


    }

    /**
     * Removal callback given to DocumentsAdapter; it forwards the index to the adapter, and
     * attachedFiles itself is not changed here.
     */
    private void removeAttachment(int index) {
        attachmentAdapter.removeItem(index);
    }

    private void onBackIconClick(View view) {
        // Goes through the overridden onBackPressed, so the slide animation runs for the toolbar
        // icon too.
        onBackPressed();
    }

    private void showAttachmentDialog(View view) {
        // Only checks the storage permission and does not request it; without it the user gets a
        // toast and no dialog opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,
                    "This Operation Need Permission for Reading External storage\n Go to settings and give permission",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The labels double as keys: handleAttachmentChoice compares the tapped label text, so
        // renaming an item here means changing the comparisons too.
        final CharSequence[] items = {"Camera", "Others", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Documents");
        builder.setItems(items, (dialog, which) -> handleAttachmentChoice(items, dialog, which));
        builder.show();
    }

    private void handleAttachmentChoice(CharSequence[] items, DialogInterface dialog, int which) {
        // Camera goes through CaptureImageActivity under code 200; Others opens the system chooser
        // for any MIME type under code 400; Cancel only closes the dialog.
        if (items[which].equals("Camera")) {
            openCamera();
        } else if (items[which].equals("Others")) {
            Intent pickDoc = new Intent(Intent.ACTION_GET_CONTENT);
            pickDoc.setType("*/*");
            startActivityForResult(pickDoc, 400);
        } else if (items[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    private void onSendMailChecked(CompoundButton buttonView, boolean isChecked) {
        // Reads the state from the button itself, which at this point matches isChecked, and maps
        // it to the "1" or "0" string the request expects.
        sendMailFlag = buttonView.isChecked() ? "1" : "0";
    }

/**
 * Copies the current text of both inputs into the title and description fields first, because
 * validateForm and sendTaskRequest read those fields rather than the views.
 */
public final void submitTask(){
    title = titleInput.getText().toString();
    description = descriptionInput.getText().toString();

System.out.println("Date Formate " + beginDate + " " + endDate + " " + leadDate);
    // A failed check has already shown its own error or toast, so the method just returns; only a
    // valid form starts a new UploadTask.
    if (!validateForm()) {
        return;
    } else
        new UploadTask().execute();
}

    /**
     * Runs sendTaskRequest on a background thread and interprets the reply on the main thread; a
     * progress dialog covers the time in between.
     */
    public class UploadTask extends AsyncTask<Void, String, String> {
        public String response;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public String doInBackground(Void... params) {
            // The result is also kept in the response field, which onPostExecute reads in place of
            // its parameter s; both hold the same string.
            response = sendTaskRequest();
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // sendTaskRequest returns an empty string rather than null on network or build
            // failure, so that case reaches new JSONObject, which throws and ends in the failure
            // toast.
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Both keys must be present; a missing res_code or res_msg throws
                    // JSONException and shows the failure toast even if the task was saved.
                    String res_code = jsonObj.getString("res_code");
                    String msg = jsonObj.getString("res_msg");

                    switch (res_code) {
                        // Code "1" opens the task list screen and finishes this one, so back does
                        // not return to the filled form.
                        case "1": {
                            Toast.makeText(getApplicationContext(), "Task Added Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), TaskDetailWithStatus.class));

                            finish();
                        }
                        break;
                        case "0": {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                        // Code "3" shows the server message, broadcasts ACTION_SESSION_EXPIRED and
                        // opens the PIN screen, without finishing this activity.
                        case "3": {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            Intent broadcastIntent = new Intent("ACTION_SESSION_EXPIRED");
                            sendBroadcast(broadcastIntent);
                            Intent intent = new Intent(getApplicationContext(), EnterCpin.class);
                            startActivity(intent);
                        }
                        // Any other res_code leaves the screen as it is with no message.
                        break;

                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Data uploading failed", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplicationContext(), "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends every form field as a multipart part and returns the response body as text, or an
     * empty string if an exception is thrown or the response has no entity.
     */
    public String sendTaskRequest() {
        String result = "";
        try {
            String url = mainUrl + "/app/api.php?s=app_task_master";
            try {
                new StringBuilder().append(" print_logcat uploadImages app_task_master url = ").append(url);
                new StringBuilder().append(" print_logcat app_task_master addPart user_id = ").append(userId);
                new StringBuilder().append(" print_logcat app_task_master addPart main_url = ").append(mainUrl);
                new StringBuilder().append(" print_logcat app_task_master addPart token = ").append(token);
                new StringBuilder().append(" print_logcat app_task_master addPart task_users = ").append(userIds);
                new StringBuilder().append(" print_logcat app_task_master addPart task_sites = ").append(siteIds);
                new StringBuilder().append(" print_logcat app_task_master addPart title = ").append(title);
                new StringBuilder().append(" print_logcat app_task_master addPart desc = ").append(description);
                new StringBuilder().append(" print_logcat app_task_master addPart beginon = ").append(beginDate);
                new StringBuilder().append(" print_logcat app_task_master addPart endon = ").append(endDate);
                new StringBuilder().append(" print_logcat app_task_master addPart send_mail = ").append(sendMailFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new client is made for each call and the request is sent synchronously, which is
            // why this runs inside UploadTask.doInBackground.
            HttpClient httpClient = new DefaultHttpClient();
            HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase = new HttpPost(url);
            MultipartEntity builder = new MultipartEntity();

            // StringBody throws on a null argument, so a null token, user id or date makes the
            // outer catch return an empty result; validateForm rules out null title, description
            // and dates before this runs.
            builder.addPart("user_id", new StringBody(userId));
            builder.addPart("main_url", new StringBody(mainUrl));
            builder.addPart("token", new StringBody(token));
            builder.addPart("task_users", new StringBody(userIds));
              try {
                builder.addPart("task_sites", new StringBody(siteIds));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Title and description are built with UTF-8 so non-ASCII text is encoded explicitly;
            // the other parts use StringBody's default charset.
            builder.addPart("title", new StringBody(title, StandardCharsets.UTF_8));
            builder.addPart("desc", new StringBody(description, StandardCharsets.UTF_8));
            builder.addPart("beginon", new StringBody(beginDate));
            builder.addPart("endon", new StringBody(endDate));
            builder.addPart("leadon", new StringBody(leadDate));
            builder.addPart("send_mail", new StringBody(sendMailFlag));
            // Each attachment goes under the same repeated name file_to_upload[]; paths that are
            // missing on disk or zero bytes long are skipped without notice.
            if (attachedFiles != null) {
                for(int i = 0; i < attachedFiles.size(); i++) {
                    File file = new File(attachedFiles.get(i));
                    if(file.exists() && file.length() > 0) {
                        builder.addPart("file_to_upload[]", new FileBody(file));

                        try {
                            new StringBuilder().append(" print_logcat app_task_master addPart file_to_upload[] = ")
                                    .append(file);

                        }
                        catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }

            httpEntityEnclosingRequestBase.setEntity(builder);
            try {
                // An IOException from execute is caught here and leaves result empty; any other
                // exception falls through to the outer catch with the same outcome.
                HttpResponse response = httpClient.execute(httpEntityEnclosingRequestBase);
                HttpEntity httpEntity = response.getEntity();

                if (httpEntity != null)
                    result = EntityUtils.toString(httpEntity);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks run in order title, description, tags, assignees, begin, end, lead, and the first
     * failure shows its message and returns false, so only one problem is reported per tap.
     */
    public final boolean validateForm() {
        // TextUtils.isEmpty is true for null as well as "", so either operand catches a missing
        // value.
        if (title == null | TextUtils.isEmpty(title)) {
            titleInput.requestFocus();
            titleInput.setError(getString(R.string.enter_title));
            return false;
        }
        if (description == null | TextUtils.isEmpty(description)) {
            descriptionInput.requestFocus();
            descriptionInput.setError(getString(R.string.enter_description));
            return false;
        }
        try {
            // siteIds starts as "" in onCreate, so this fails until the site picker returns; the
            // literal text "null" is rejected too.
            if (siteIds.equals("") || siteIds.equals("null")) {
                Toast.makeText(this, "Please select Tag", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assignees are checked through the name list, which only onActivityResult for code 100
        // fills.
        if (userNameList == null || userNameList.size() == 0) {
            Toast.makeText(this, R.string.select_assign_to, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (beginDate == null | TextUtils.isEmpty(beginDate)) {
            beginDateText.requestFocus();
            Toast.makeText(this, "Select Due Date", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Begin and end failures show the same toast text, so only the focus change tells them
        // apart.
        if (endDate == null | TextUtils.isEmpty(endDate)) {
            endDateText.requestFocus();
            Toast.makeText(this, "Select Due Date", Toast.LENGTH_SHORT).show();
            return false;
        }

        // leadDate can be filled by either the end or the lead dialog, so picking an end date
        // alone gets past this check.
        if (leadDate == null | TextUtils.isEmpty(leadDate)) {
            leadDateText.requestFocus();
            Toast.makeText(this, R.string.select_lead_date, Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(this, CaptureImageActivity.class);
        // The CAMERA_FACING extra is passed to CaptureImageActivity as 1 and read there; the
        // captured path returns under request code 200.
        cameraIntent.putExtra("CAMERA_FACING", 1);
        startActivityForResult(cameraIntent, 200);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the user picker: the comma-joined "id" and "name" extras are split into
        // lists and the tag strip is redrawn from scratch. The resultCode check keeps a cancelled
        // picker from clearing the current selection.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                userIds = data.getStringExtra("id");
                // Splitting "12,7,30" gives three ids; a result with no "id" extra would throw
                // here because split is called on null.
                userIdList = new ArrayList<>(Arrays.asList(userIds.split(",")));
                String name = data.getStringExtra("name");
                userNameList = new ArrayList<>(Arrays.asList(Objects.requireNonNull(name).split(",")));
                userJson = data.getStringExtra("json_array");
                userTagView.removeAll();
                // With more than five names the scroll area is given a match-parent width and
                // wrap-content height so the tags can grow past the layout's original size; it is
                // never shrunk back by a later smaller pick.
                if (userNameList.size() > 5) {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    userScroll.setLayoutParams(params1);
                }
                // If any returned name is exactly "0", no tags are drawn, though the lists and ids
                // are still stored and sent.
                if (!userNameList.contains("0")) {
                    for (int i = 0; i < userNameList.size(); i++) {
                        // Each name becomes a green, non-deletable tag with white 10-sized text,
                        // so the selection can only be changed by opening the picker again.
                        Tag defaultSpanStyle = new Tag(userNameList.get(i));
                        defaultSpanStyle.layoutColor = ContextCompat.getColor(getApplicationContext(), R.color.green);
                        defaultSpanStyle.tagTextSize = 10;
                        defaultSpanStyle.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.white);
                        defaultSpanStyle.deleteIndicatorColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                        defaultSpanStyle.isDeletable = false;
                        userTagView.addTag(defaultSpanStyle);
                    }
                }
            }
        }

        // Code 300 is the site picker and mirrors the user branch, storing siteIds, which
        // validateForm and the task_sites part read.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                siteIds = data.getStringExtra("id");
                siteIdList = new ArrayList<>(Arrays.asList(siteIds.split(",")));
                String name = data.getStringExtra("name");
                siteNameList = new ArrayList<>(Arrays.asList(Objects.requireNonNull(name).split(",")));
                siteJson = data.getStringExtra("json_array");
                siteTagView.removeAll();
                if (siteNameList.size() > 5) {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    siteScroll.setLayoutParams(params1);
                }
                if (!siteNameList.contains("0")) {
                    for (int i = 0; i < siteNameList.size(); i++) {
                        Tag defaultSpanStyle = new Tag(siteNameList.get(i));
                        defaultSpanStyle.layoutColor = ContextCompat.getColor(getApplicationContext(), R.color.green);
                        defaultSpanStyle.tagTextSize = 10;
                        defaultSpanStyle.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.white);
                        defaultSpanStyle.deleteIndicatorColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                        defaultSpanStyle.isDeletable = false;
                        siteTagView.addTag(defaultSpanStyle);
                    }
                }
            }
        }

// Code 200 is the camera: resultCode is not checked, so a returned intent carrying file_path is
// attached whatever the result, and a missing intent or path gives the toast.
if (requestCode == 200) {
                if (data != null && data.getStringExtra("file_path") != null) {
                    if (attachedFiles == null)
                        attachedFiles = new ArrayList<>();

                    attachedFiles.add(data.getStringExtra("file_path"));
                    if (attachmentAdapter != null) {
                        attachmentAdapter.setFiles(attachedFiles);
                    }
                } else {
                    Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
                }
            }
            // A document picked in the chooser comes back under 400. Paths ending in jpg, png or
            // jpeg are first decoded with decodeScaledBitmap and written to a copy in the cache
            // directory as JPEG at quality 100, and that copy is attached in place of the original,
            // so a .png name then holds JPEG data. The suffix test is
            // case-sensitive.
            if (requestCode == 400) {
                // FilePathUtils turns the chooser's Uri into a filesystem path; a null intent or
                // an unresolved path gives the toast and nothing is attached.
                String filePath = data != null ? FilePathUtils.getPath(this, data.getData()) : null;
                if (filePath != null) {
                    if ((filePath.endsWith("jpg") | filePath.endsWith("png") | filePath.endsWith("jpeg"))) {
                        try {
                            File imgFile = new File(filePath);
                            Bitmap myBitmap = decodeScaledBitmap(imgFile);
                            if (myBitmap != null) {

                                // The current time in milliseconds in front of the original name
                                // keeps repeated picks of the same image from overwriting each
                                // other's cache copy.
                                File outFile = new File(getCacheDir(), System.currentTimeMillis() + "_" + imgFile.getName());
                                FileOutputStream fOut = new FileOutputStream(outFile);
                                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                // Closing the buffered stream flushes the compressed bytes to the
                                // cache file before its path replaces the original.
                                bos.close();
                                filePath = outFile.getAbsolutePath();
                            } else
                                Toast.makeText(this, "File not found on ur System. Please clear cache", Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (attachedFiles == null)
                        attachedFiles = new ArrayList<>();

                    attachedFiles.add(filePath);
                    if (attachmentAdapter != null) {
                        // setFiles is called with the whole list after each addition, so the strip
                        // always shows every attachment collected so far.
                        attachmentAdapter.setFiles(attachedFiles);
                    }
                } else {
                    Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
                }
            }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which starts the finish, so this slide replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shared queue is checked for null before cancelling; cancelAll drops only requests
        // tagged with className.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(className);
        }
    }


    /**
     * Acts on ACTION_DOWN only and returns true for every event, so these views consume all their
     * touches and a press fires as soon as the finger lands, before any lift.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The assign row rebuilds the same user-picker intent as the "Add Task" launch in
            // onCreate, but now passes the current names and ids so the picker shows them as
            // selected.
            if(v.getId() == R.id.ammountdebitcredit){
                Intent intent1 = new Intent(TaskAddEntryActivity2.this, CommonSelectedList.class);
                HashMap<String, String> user2 = new HashMap<>();
                user2.put("user_id", userId);
                user2.put("token", prefs.getString("token", ""));
                intent1.putExtra("api", mainUrl + "/app/api.php?s=fill_company_users");
                intent1.putExtra("params", user2);
                intent1.putExtra("id_key", "id");
                intent1.putExtra("ismulti", true);
                intent1.putExtra("id_name", "name");
                if (userNameList != null) {
                    if (userNameList.size() != 0)
                        intent1.putExtra("names", TextUtils.join(",", userNameList));
                }
                if (userIdList != null) {
                    if (userIdList.size() != 0)
                        intent1.putExtra("ids", TextUtils.join(",", userIdList));
                }

                intent1.putExtra("title", "User list");
                startActivityForResult(intent1, 100);
            }

            // The tag row uses the site list endpoint and request code 300 with the current site
            // selection; the id and name keys match the user picker.
            if(v.getId() == R.id.sitetags){
                Intent intent1 = new Intent(TaskAddEntryActivity2.this, CommonSelectedList.class);
                HashMap<String, String> user2 = new HashMap<>();
                user2.put("user_id", userId);
                user2.put("token", prefs.getString("token", ""));
                intent1.putExtra("api", mainUrl + "/app/api.php?s=app_fill_site");
                intent1.putExtra("params", user2);
                intent1.putExtra("id_key", "id");
                intent1.putExtra("ismulti", true);
                intent1.putExtra("id_name", "name");
                if (siteNameList != null) {
                    if (siteNameList.size() != 0)
                        intent1.putExtra("names", TextUtils.join(",", siteNameList));
                }
                if (siteIdList != null) {
                    if (siteIdList.size() != 0)
                        intent1.putExtra("ids", TextUtils.join(",", siteIdList));
                }
                intent1.putExtra("title", "Site list");
                startActivityForResult(intent1, 300);
            }
            // startAtCalendarView opens each dialog on its date page, and the tag used in show is
            // the one onCreate looks up to reuse the fragment after recreation.
            if (v.getId() == R.id.begin_on) {
                startDateDialog.startAtCalendarView();
                startDateDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT");
            }
            if (v.getId() == R.id.end_on) {
                endDateDialog.startAtCalendarView();
                endDateDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT_END");
            }
            if (v.getId() == R.id.lead_on) {
                leadDateDialog.startAtCalendarView();
                leadDateDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT_LEAD");
            }

            // Every press on save calls submitTask, and nothing here blocks a second press while
            // an upload is already running.
            if(v.getId() == R.id.save)
            {
                submitTask();
            }
        }
        return true;
    }
}
