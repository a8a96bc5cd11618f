/*
 * Loads an employee attendance list from a server endpoint named by the launching intent, shows it
 * in a searchable list, and can export it as a PDF to share. onCreate reads the base URL, session
 * token and employee id from preferences, picks a title from the endpoint, wires the search view
 * and calls fetchRecords. The POST response goes through parseResponse to handleStatusResponse,
 * which starts FormatRecordsTask. That task adds formatted time labels off the main thread, then
 * stores the array in records and hands it to the adapter. Search filtering and report generation
 * both read records, which stays null until the task has finished.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttendanceAdapter;
import unnamed.AppConstants;
import unnamed.ActivityAbsentPresentListBinding;
import unnamed.DateFormatCache;
import unnamed.HeadersStringRequest;

/**
 * Also receives taps on profile pictures in the adapter's rows through onImageClick.
 */
public class AbsentPresentListActivity extends CommonBaseActivity implements AttendanceAdapter.ImageClickListener {

    /**
     * All four are set in onCreate. The first three come from preferences, with an empty string
     * when a key is absent, and endpointUrl is serverUrl plus the intent's endpoint extra.
     */
    public String serverUrl, sessionToken, employeeCode, endpointUrl;
    public ActivityAbsentPresentListBinding binding;
    public AttendanceAdapter adapter;
    /**
     * The last formatted list from the server. It is null before the first response and is reset
     * to null on every response. It is set again only when FormatRecordsTask finishes, and
     * filtering reads it without changing it.
     */
    public JSONArray records;
    /**
     * dateTimeFormat parses the server timestamps and timeFormat renders them on a 12-hour clock.
     * For example, a value whose time part is 14:05:00 becomes 02:05 PM in an English locale.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * ShareReportObserver adds each share subscription here.
     */
    public CompositeDisposable disposables;

    /**
     * Success callback of the request. It hides the progress dialog first so the dialog closes
     * even when the body is not valid JSON; in that case the error is only logged and records
     * keeps its previous value.
     */
    private void parseResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            handleStatusResponse(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure callback. The snackbar's action calls retryFetch, which sends the same request
     * again, and the error text is passed to onServerError under the "common" key.
     */
    private void handleError(VolleyError error) {
        showErrorSnackbar(error, this::retryFetch);
        onServerError("common", error.toString());
        dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_absent_present_list);
        binding.backButton.setOnClickListener(this::onNavigationClicked);
        disposables = new CompositeDisposable();
        binding.shareButton.setOnClickListener(this::onShareClick);
        // These are read before the adapter is built, because the adapter takes serverUrl and
        // endpointUrl is built from it.
        serverUrl = getPrefs().getString(AppConstants.BASE_URL, "");
        sessionToken = getPrefs().getString(AppConstants.SESSION_TOKEN, "");
        employeeCode = getPrefs().getString(AppConstants.EMPLOYEE_ID, "");
        adapter = new AttendanceAdapter(getApplicationContext(), serverUrl, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // If the extra is absent, the concatenation appends the literal text null after the slash.
        endpointUrl = serverUrl + "/" + getIntent().getStringExtra(AppConstants.ENDPOINT);
        // The suffix tells absent from present, and the path segment tells daily, muster or
        // yesterday. The pairs are tested in this order and the first match wins; an endpoint
        // matching none keeps the layout's title.
        if (endpointUrl.endsWith(AppConstants.ABSENT_SUFFIX) && endpointUrl.contains(AppConstants.DAILY_PATH)) {
            binding.titleText.setText(getString(R.string.absent_employees_list));
        } else if (endpointUrl.endsWith(AppConstants.PRESENT_SUFFIX) && endpointUrl.contains(AppConstants.DAILY_PATH)) {
            binding.titleText.setText(getString(R.string.present_employees_list));
        } else if (endpointUrl.endsWith(AppConstants.PRESENT_SUFFIX) && endpointUrl.contains(AppConstants.MUSTER_PATH)) {
            binding.titleText.setText(getString(R.string.present_muster_employees_list));
        } else if (endpointUrl.endsWith(AppConstants.ABSENT_SUFFIX) && endpointUrl.contains(AppConstants.MUSTER_PATH)) {
            binding.titleText.setText(getString(R.string.absent_muster_employees_list));
        } else if (endpointUrl.endsWith(AppConstants.PRESENT_SUFFIX) && endpointUrl.contains(AppConstants.YESTERDAY_PATH)) {
            binding.titleText.setText(getString(R.string.yesterday_total_present_employees_list));
        } else if (endpointUrl.endsWith(AppConstants.ABSENT_SUFFIX) && endpointUrl.contains(AppConstants.YESTERDAY_PATH)) {
            binding.titleText.setText(getString(R.string.yesterday_total_absent_employees_list));
        }
        // The search view is wired before the request is sent, so typing before the data arrives
        // does nothing while records is still null.
        setupSearchView();
        fetchRecords();
    }

    private void retryFetch(View v) {
        fetchRecords();
    }

    // Expands the search view when it is tapped anywhere.
    private boolean onSearchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            binding.searchView.onActionViewExpanded();
        }
        // Returning true consumes every touch event, so the view's own touch handling does not
        // run.
        return true;
    }

    /**
     * Runs on the main thread after the debounce. An empty query restores the full list. Any other
     * query builds a new array of matches, so records itself is never narrowed; for example, the
     * query "P1" is lowercased to "p1" and keeps a record whose code is "EMP12".
     */
    private void filterRecords(CharSequence charSequence) throws Exception {
        // Before the first successful response, while its list is being formatted, or after a
        // non-success status, records is null and typing changes nothing.
        if (records != null) {
            if (charSequence.length() == 0) {
                adapter.setItems(records);
            } else {
                String query = charSequence.toString().toLowerCase();
                JSONArray filteredRecords = new JSONArray();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject object = records.getJSONObject(i);
                    // Case-insensitive substring match on name or code. A record missing either
                    // key is matched on the other one.
                    if (object.optString(AppConstants.EMPLOYEE_NAME).toLowerCase()
                            .contains(query) |
                            object.optString(AppConstants.EMPLOYEE_CODE).toLowerCase()
                                    .contains(query)
                    ) {
                        filteredRecords.put(object);
                    }
                }
                adapter.setItems(filteredRecords);
            }
        }
    }

    /**
     * generateReport runs on an io thread, and the observer is called on the main thread because
     * it touches the dialog, shows toasts and starts an activity. Both a path and an error message
     * arrive as onNext values.
     */
    private void onShareClick(View v) {
        Observable.fromCallable(this::generateReport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareReportObserver(this));
    }

    // Writes the current list to a PDF report and returns its path, or the error message on failure.
    public final String generateReport() {
        Document document;
        Paragraph paragraphTitle, paragraphBlankSpace, paragraphBottomURL;
        PdfPCell checkInCell, checkOutCell;
        Font fontTitle = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        // The same text is used as the PDF title. Because the name carries only the day, a second
        // report on the same day writes over the same file.
        String reportFileName = DateFormatCache.getFormat("dd-MMM-yyyy")
                .format(new Date()) + " Attendance Report";
        // This directory is created if it is missing. If the file still cannot be opened,
        // FileOutputStream throws, and the catch below returns that message.
        File external_pdf =
                new File(Environment.getExternalStorageDirectory().getPath() + "/com.example.hrapp/");
        File pdf = new File(external_pdf, reportFileName + ".pdf");
        FileOutputStream outputStream = null;
        try {
            document = new Document();
            external_pdf.mkdirs();
            outputStream = new FileOutputStream(pdf);
            // Binds the document to the stream; open must follow before anything is added.
            PdfWriter.getInstance(document, outputStream);
            document.open();
            paragraphTitle = new Paragraph(reportFileName, fontTitle);
            paragraphTitle.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraphTitle);
            paragraphBlankSpace = new Paragraph();
            document.add(paragraphBlankSpace);
            // Three columns, so every group of three cells added in name, in-time, out-time order
            // forms one row, the header row included.
            PdfPTable table = new PdfPTable(3);
            PdfPCell empNameCell = new PdfPCell(new Phrase("Employee Name"));
            checkInCell = new PdfPCell(new Phrase("In time"));
            checkOutCell = new PdfPCell(new Phrase("Out time"));
            table.addCell(empNameCell);
            table.addCell(checkInCell);
            table.addCell(checkOutCell);
            // When records is null, the exception raised here goes to the outer catch and its
            // message becomes the result.
            int length = records.length();
            for (int counter = 0;
                 counter < length;
                 counter++) {

                // A record lacking the name or either time key is skipped by this catch before any
                // of its cells are added, so the table keeps its three-column alignment.
                try {
                    JSONObject record = records.getJSONObject(counter);
                    empNameCell = new PdfPCell(new Phrase(record.getString(AppConstants.EMPLOYEE_NAME)));
                    // IN_TIME and OUT_TIME hold the HTML labels added by FormatRecordsTask.
                    // Html.fromHtml strips the markup so only the time or N.A. text reaches the
                    // PDF.
                    checkInCell = new PdfPCell(new Phrase(Html.fromHtml(record.getString(AppConstants.IN_TIME)).toString()));
                    checkOutCell = new PdfPCell(new Phrase(Html.fromHtml(record.getString(AppConstants.OUT_TIME)).toString()));
                    table.addCell(empNameCell);
                    table.addCell(checkInCell);
                    table.addCell(checkOutCell);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            document.add(table);
            paragraphBottomURL = new Paragraph();
            // Ends the report with the text returned by getBaseUrl.
            paragraphBottomURL.add(getBaseUrl());
            document.add(paragraphBottomURL);
            // Closing the document writes out the remaining content; the stream itself is closed
            // in finally.
            document.close();
        } catch (Exception e) {
            // The message is returned in place of a path. ShareReportObserver shows that value in
            // a toast if sharing it as a file throws.
            return e.getLocalizedMessage();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return pdf.getAbsolutePath();
    }

    /**
     * The progress dialog shown here is dismissed by parseResponse or handleError. Credentials
     * travel only as headers on a POST with no body, and the request is tagged with logTag.
     */
    public final void fetchRecords() {
        showProgressDialog("");
        HashMap<String, String> headers = new HashMap<>();
        headers.put(AppConstants.EMPLOYEE_ID, employeeCode);
        headers.put(AppConstants.SESSION_TOKEN, sessionToken);
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, endpointUrl, this::parseResponse, this::handleError);
        request.setHeaders(headers);
        request.setTag(logTag);
        // Uses the application-wide request queue.
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearchView() {
        // Reaches the SearchView's inner text field by the platform id search_src_text to recolour
        // its text and hint.
        EditText searchEditText = binding.searchView
                .findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        binding.searchView.setOnTouchListener(this::onSearchTouch);
        // A maximum width of Integer.MAX_VALUE lets the expanded view fill the available width.
        binding.searchView.setMaxWidth(Integer.MAX_VALUE);
        binding.searchView.setIconifiedByDefault(true);
        // queryTextChanges emits the current text at once and then each change. debounce emits
        // only the latest text after typing pauses for 400 ms, and its timer runs off the main
        // thread, so observeOn brings filtering back to the thread that may touch the adapter. An
        // exception from filterRecords is printed and ends the subscription.
        RxSearchView.queryTextChanges(binding.searchView)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterRecords, Throwable::printStackTrace);
    }

    /**
     * Clearing records on every response means search and the report see no list while formatting
     * runs or after a status other than 1. Status 1 takes the list from EMPLOYEE_LIST when present
     * and not null, otherwise from DATA. Status 0 only shows the message, status 3 also broadcasts
     * the logout action and opens EnterCpin, and any other status does nothing. A missing STATUS
     * or MESSAGE key throws before the switch and leaves records null.
     */
    public final void handleStatusResponse(JSONObject response) {
        records = null;
        try {
            String status = response.getString(AppConstants.STATUS);
            String message = response.getString(AppConstants.MESSAGE);
            switch (status) {
                case "1":
                    JSONArray received = null;
                    if (response.has(AppConstants.EMPLOYEE_LIST) && !response.isNull(AppConstants.EMPLOYEE_LIST)) {
                        received = response.getJSONArray(AppConstants.EMPLOYEE_LIST);
                    } else if (response.has(AppConstants.DATA)) {
                        received = response.getJSONArray(AppConstants.DATA);
                    }
                    // The list appears only after the task finishes, and records is set then, so
                    // it holds the IN_TIME and OUT_TIME keys the task added.
                    if (received != null) {
                        AbsentPresentListActivity.FormatRecordsTask task = new FormatRecordsTask();
                        task.execute(received);
                    }
                    break;
                case "0":
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.LOGOUT_ACTION));
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onImageClick(String message, String path, CircleImageView profilePic) {
        Intent intent = new Intent(this, PopupFullImageSharedElementTransition.class);
        intent.putExtra(AppConstants.TRANSITION_NAME, ViewCompat.getTransitionName(profilePic));
        intent.putExtra(AppConstants.IMAGE_URL, path);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<>(profilePic, ViewCompat.getTransitionName(profilePic)),
                new Pair<>(profilePic, ViewCompat.getTransitionName(profilePic))).toBundle());
    }

    // Turns the raw check-in/check-out timestamps into coloured HTML time labels.
    public class FormatRecordsTask extends AsyncTask<JSONArray, Void, JSONArray> {

        @Override
        public JSONArray doInBackground(JSONArray... records) {
            int count = records[0].length();
            JSONObject object;
            for (int counter = 0; counter < count; counter++) {
                try {
                    object = records[0].getJSONObject(counter);
                    if (!object.isNull(AppConstants.CHECK_IN)) {
                        object.put(AppConstants.IN_TIME, "<font color=#4cae50><strong>"
                                + timeFormat.format(Objects.requireNonNull(dateTimeFormat.parse(object.getString(AppConstants.CHECK_IN)))) + "</strong></font>");
                    } else {
                        object.put(AppConstants.IN_TIME, "<font color=#4cae50><strong>N.A.</strong></font>");
                    }
                    if (!object.isNull(AppConstants.CHECK_OUT)) {
                        object.put(AppConstants.OUT_TIME, " <font color=#EC0047><strong>"
                                + timeFormat.format(Objects.requireNonNull(dateTimeFormat.parse(object.getString(AppConstants.CHECK_OUT)))) + "</strong></font>");
                    } else {
                        object.put(AppConstants.OUT_TIME, "<font color=#EC0047><strong>N.A.</strong></font>");
                    }
                    // A record without a checkout also gets an empty CHECK_OUT_NOTE.
                    if (object.isNull(AppConstants.CHECK_OUT)) {
                        object.put(AppConstants.CHECK_OUT_NOTE, "");
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }
            return records[0];
        }

        @Override
        public void onPostExecute(JSONArray jsonArray) {
            super.onPostExecute(jsonArray);
            records = jsonArray;
            if (adapter != null)
                adapter.setItems(jsonArray);
        }
    }
}
