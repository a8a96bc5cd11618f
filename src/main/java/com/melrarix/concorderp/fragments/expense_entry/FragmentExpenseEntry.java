/*
 * Activity screen for entering one expense. It reads session values from preferences and seeds a
 * JSON payload with the current date and an empty project and category. The user then picks a
 * category and project through CommonSelectedList, sets the date, and attaches images from the
 * camera screen or the gallery. Picker and attachment results arrive in onActivityResult, keyed by
 * request codes 100, 200, 300 and 400, and update the shared jsonObject and files list. On save,
 * validateInputs must pass; the form fields and the comma-joined file paths are then written into
 * jsonObject, which is returned to the caller as a string extra before the activity finishes.
 */
package com.melrarix.concorderp.fragments.expense_entry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.CommonBaseActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DocumentsAdapter;
import unnamed.FilePathResolver;

public class FragmentExpenseEntry extends CommonBaseActivity {

    public DocumentsAdapter imageAdapter;
    public TextInputLayout dateOutLayout, categoryLayout,amountLayout,projectLayout, totalKmLayout,fromMeterLayout, toMeterLayout;
    public ImageView attachButton;
    public RecyclerView recyclerView;
    public ConcordEdittext dateIn,amountIn,categoryIn,projectIn, totalKmIn,fromMeterEdit, toMeterIn, remarkIn;
    public LinearLayout linearLayout;

    /**
     * Shown in the date field. showDatePicker relies on this day-month-year order with '-'
     * separators when it splits the text back into numbers.
     */
    public DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Used only for the seeded "date" value in jsonObject. A date picked later is stored by
     * onDateSet in a different year/month/day form.
     */
    public DateFormat storageDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * tourId starts as "0", but onCreate replaces it with the intent extra, which may be null;
     * onSaveClicked then falls back to "0".
     */
    public String baseUrl,userId,token,clientId,tourId="0";
    /**
     * Payload built up across the picker callbacks and finally by onSaveClicked. Each writer
     * creates it first if it is null.
     */
    public JSONObject jsonObject;
    /**
     * Attachment paths in the order they were added, from the camera result or the resized gallery
     * copy. They are joined with commas into the "files" field on save.
     */
    public ArrayList<String> files;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.expense_entry_fragment_layout );

        tourId = getIntent().getStringExtra("tour_id");
        System.out.println("tour create" +
                " tour id  === "+tourId);
        initViews();

    }
    @Override
    public void onPause() {
        super.onPause();
    }
    public final void initViews() {

        // Session values used by both picker requests. Each defaults to an empty string when the
        // preference is missing.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        clientId = getPrefs().getString("client_id", "");

        files = new ArrayList<>();
        // The adapter starts with no list. onActivityResult hands it the files list each time an
        // attachment is added.
        imageAdapter = new DocumentsAdapter(this, null, this::onImageRemoved);
        attachButton = findViewById(R.id.attach_documents);
        dateOutLayout = findViewById(R.id.date_out);
        dateIn = findViewById(R.id.date_in);
        recyclerView = findViewById( R.id.recyclerView);
        amountIn = findViewById( R.id.amount_in );
        categoryLayout = findViewById(R.id.category_out);
        amountLayout = findViewById( R.id.amount_out );
        categoryIn =  findViewById(R.id.category_in);
        projectLayout = findViewById(R.id.project_out);
        projectIn =  findViewById(R.id.project_in);
        totalKmLayout = findViewById( R.id.total_km_out);
        totalKmIn =  findViewById( R.id.total_km_in);
        linearLayout = findViewById(R.id.linear);
        fromMeterLayout = findViewById( R.id.from_meter_in);
        fromMeterEdit =  findViewById( R.id.from_meter_out);
        toMeterLayout = findViewById( R.id.to_meter_out);
        toMeterIn =  findViewById( R.id.to_meter_in);
        remarkIn =  findViewById( R.id.remark);


        Date onDate = new Date();
        dateIn.setText( displayDateFormat.format( onDate ) );

        // Seeds the payload so that a save without touching the pickers still carries a date and
        // empty project and category values.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put( "date", storageDateFormat.format(onDate ));
            jsonObject.put("project", "");
            jsonObject.put("category", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        categoryIn.setOnClickListener(this::openCategoryPicker);

        recyclerView.setLayoutManager( new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);
        // The project field is hidden, so its click listener cannot fire and "project" keeps its
        // seeded empty value while the field stays gone.
        projectIn.setVisibility( View.GONE );



        projectIn.setOnClickListener(this::openProjectPicker);

        findViewById( R.id.save ).setOnClickListener(this::onSaveClicked);
        findViewById( R.id.cancel ).setOnClickListener(this::onCancelClicked);
        dateIn.setOnClickListener(this::showDatePicker);
        attachButton.setOnClickListener(this::showDocumentDialog);

    }

    private void onImageRemoved(int pos) {
        imageAdapter.removeItem( pos );
    }

    private void showDocumentDialog(View view) {
        final CharSequence[] items = {"Camera", "Others", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Documents");
        // The dialog's items array is passed along so onDocumentOptionSelected can dispatch on the
        // label text.
        builder.setItems(items, (dialog, item) -> onDocumentOptionSelected(items, dialog, item));
        builder.show();
    }

    private void onDocumentOptionSelected(CharSequence[] items, DialogInterface dialog, int item) {
        // Dispatch compares labels, so renaming an entry in showDocumentDialog needs the matching
        // string changed here too. Camera results come back with code 100 and gallery picks with
        // code 400.
        if (items[item].equals("Camera")) {
            openCamera();
        } else if(items[item].equals("Others")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 400);
        } else if (items[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    private void showDatePicker(View view) {
        int day = 0, month = 0, year = 0;

        // Splitting the field text on '-' gives day, month and a third part that still holds the
        // year. For example, "07-04-<year> 10:15:00" yields "07", "04" and "<year> 10:15:00". Text
        // written by onDateSet, such as 5-3-<year>, parses the same way.
        day =  Integer.parseInt(String.valueOf(dateIn.getText()).split("-")[ 0 ]);
        month = Integer.parseInt( String.valueOf(dateIn.getText()).split("-")[ 1 ]);
        // the initial text also carries a time after the year
        year =  Integer.parseInt( String.valueOf(dateIn.getText()).split("-")[ 2 ].split(" ")[ 0 ]);
        // The field holds a 1-based month, but DatePickerDialog expects a 0-based one. A field
        // month of 4 therefore opens the dialog on index 3.
        DatePickerDialog dateDialog = new DatePickerDialog(this, (view1, year1, month1, dayOfMonth) -> onDateSet(view1, year1, month1, dayOfMonth), year,month-1, day);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        Date _todayDate = c.getTime();
        long now = _todayDate.getTime();
        // Truncates the current epoch milliseconds to a multiple of 86,400,000, which is the start
        // of the current day in UTC, so earlier days cannot be chosen. In zones away from UTC this
        // boundary is not local midnight.
        dateDialog.getDatePicker().setMinDate(now - now % (24 * 60 * 60 * 1000));
        dateDialog.show();
    }

    private void onDateSet(DatePicker view, int y, int m, int d) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // The picker's month is 0-based, so m+1 restores the calendar month. Index 2 on day 5
            // stores <year>/3/5 and shows 5-3-<year>, with no zero padding and no time part,
            // replacing the seeded storage-format value.
            jsonObject.put("date", y + "/" + (m+1) + "/" + d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dateIn.setText((d + "-" + (m+1) + "-" + y));
    }

    private void onSaveClicked(View view) {

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Nothing is written unless validation passes. The field error or toast from
        // validateInputs stays on screen.
        if (validateInputs()) {
            try {
                // Empty numeric fields are sent as "0". Other values are sent as the typed strings
                // without parsing.
                jsonObject.put("total_km", TextUtils.isEmpty(String.valueOf(totalKmIn.getText())) ? "0" : String.valueOf(totalKmIn.getText()));
                jsonObject.put("to_meter", TextUtils.isEmpty(String.valueOf(toMeterIn.getText())) ? "0" : String.valueOf(toMeterIn.getText()));
                // The from-meter value is read through its layout's EditText rather than through
                // the fromMeterEdit field.
                jsonObject.put("from_meter", TextUtils.isEmpty(String.valueOf(fromMeterLayout.getEditText().getText())) ? "0" : String.valueOf(fromMeterLayout.getEditText().getText()));
                jsonObject.put("exp_amt", TextUtils.isEmpty(String.valueOf(amountIn.getText())) ? "0" : String.valueOf(amountIn.getText()));
                jsonObject.put("remark", remarkIn.getText().toString().trim());
                jsonObject.put("tour_id", tourId != null ? tourId : "0");
                // Joined with commas: two attachments a.jpg and b.jpg give "a.jpg,b.jpg", and no
                // attachments give an empty string.
                jsonObject.put("files", TextUtils.join(",",files));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                new StringBuilder().append( " print_logcat save images.size() = " ).append( files.size() );
                new StringBuilder().append( " print_logcat save images files = " ).append( TextUtils.join(",",files) );
                new StringBuilder().append( " print_logcat save jsonObject = " ).append( jsonObject.toString() );
            }catch (Exception ep){
                ep.printStackTrace();
            }




            // Category text "DA" is exempt from the attachment rule; every other category needs at
            // least one file. The payload has already been updated when this check fails, and a
            // retried save overwrites the same keys.
            if (!String.valueOf(categoryIn.getText()).equals("DA")) {
                if(files.size() == 0 ){
                    Toast.makeText( this, "Please Select At Least 1 Image", Toast.LENGTH_SHORT ).show();
                    return;
                }else {
                    Intent intent = new Intent();
                    // The caller receives the payload as a JSON string under "jsonObject",
                    // together with RESULT_OK.
                    intent.putExtra("jsonObject", String.valueOf( jsonObject ));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("jsonObject", String.valueOf( jsonObject ));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Finishes without calling setResult, so the caller sees RESULT_CANCELED.
     */
    private void onCancelClicked(View view) {
        finish();
    }

    public final boolean validateInputs() {


        // Checks run in order and stop at the first failure, so only that field's error is shown.
        // An earlier error is cleared only when the check reaches that field and it passes.
        if (TextUtils.isEmpty(String.valueOf(categoryIn.getText()))) {
            categoryLayout.setError("Please Select Category");
            return false;
        } else {
            categoryLayout.setError(null);
        }


        if (TextUtils.isEmpty(String.valueOf(amountIn.getText()))) {
            amountLayout.setError("Please Enter Amount");
            return false;
        } else {
            amountLayout.setError(null);
        }

        // Rejects the trimmed remark if it contains a tilde, backtick, comma or apostrophe
        // anywhere. For example, "toll, parking" fails on the comma, while an empty remark passes.
        Pattern regex = Pattern.compile("[~`,']");

        Matcher matcher = regex.matcher(remarkIn.getText().toString().trim());
        boolean matchFound = matcher.find();
        if (matchFound){
            Toast.makeText(this, "SPECIAL CHARS FOUND", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Cancelled results and results without data are ignored. Request codes are 100 for camera
        // capture, 200 for project, 300 for category and 400 for a gallery pick.
        if (resultCode == RESULT_OK && data!=null) {

            if (requestCode == 200) {
                // The display name goes to the field, and both the id and the name go to the
                // payload. These extra names match the id_key and id_name sent by
                // openProjectPicker.
                projectIn.setText(data.getStringExtra("project_name"));

                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                try {
                    jsonObject.put("project", data.getStringExtra("project_id"));
                    jsonObject.put("project_name", data.getStringExtra("project_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(requestCode == 100){
                if (files == null) {
                    files = new ArrayList<>();
                }
                // The camera screen's path arrives under "file_path" and is added as is, without
                // the resizing applied to gallery picks.
                files.add(data.getStringExtra("file_path"));
                if (imageAdapter != null) {
                    imageAdapter.setFiles(files);
                }
                try {
                    new StringBuilder().append( " print_logcat onActivityResult images.size() = " ).append( files.size() );
                    new StringBuilder().append( " print_logcat onActivityResult images.file_path = " ).append( data.getStringExtra("file_path") );
                }catch (Exception ep){
                    ep.printStackTrace();
                }



            }else if(requestCode == 300){
                // The display text comes from "tour_type" and the id from "tour_exp_id", matching
                // openCategoryPicker's id_name and id_key. onSaveClicked compares this shown text
                // with "DA".
                categoryIn.setText(data.getStringExtra("tour_type"));

                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                try {
                    jsonObject.put("category", data.getStringExtra("tour_exp_id"));
                    jsonObject.put("tour_type", data.getStringExtra("tour_type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (requestCode == 400) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // Turns the content Uri into a filesystem path. A null path attaches nothing
                    // and is only logged.
                    String filePath = FilePathResolver.getInstance( this ).getFilePath( selectedImageUri );
                    System.out.println("File path: " + filePath);
                    if (filePath != null) {
                        // The check compares the path suffix case-insensitively, so ".JPG" is
                        // accepted as well.
                        String lowerPath = filePath.toLowerCase(Locale.ROOT);
                        // Only paths ending in jpg, png or jpeg are attached. Any other path is
                        // logged and skipped.
                        if(lowerPath.endsWith("jpg") || lowerPath.endsWith("png")  || lowerPath.endsWith("jpeg") ) {
                            System.out.println("image upload ======" + filePath);
                            File file = new File(filePath);
                            if (file.exists()) {
                                try {
                                    Bitmap bitmap = decodeScaledBitmap( file );
                                    if (bitmap != null) {
                                        // Writes a scaled JPEG copy at quality 100 into the app
                                        // cache and attaches that copy; the picked file is left as is.
                                        File scaledFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                                        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(scaledFile))) {
                                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                                                // The cache copy replaces the picked path only when
                                                // compress succeeds. If decoding or writing fails,
                                                // the original path is kept.
                                                filePath = scaledFile.getAbsolutePath();
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        System.err.println("Failed to decode and resize the image file.");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                System.err.println("File does not exist: " + filePath);
                            }

                            // The path is added whenever the suffix check passed, even if the file
                            // was missing or could not be resized.
                            if (files == null) {
                                files = new ArrayList<>();
                            }
                            files.add( filePath );
                            if (imageAdapter  != null) {
                                imageAdapter.setFiles( files );
                            } else {
                                System.err.println("Images adapter is null.");
                            }
                        }else {
                            System.err.println("File type is not supported: " + filePath);
                        }
                    } else {
                        System.err.println("Filepath is null.");
                    }
                } else {
                    System.err.println("Uri is null.");
                }
            }

        }
    }



    /**
     * The result returns to onActivityResult with code 100 and carries the saved image path under
     * "file_path".
     */
    public final void openCamera() {
        Intent cameraActivity = new Intent( this, CaptureImageActivity.class );
        cameraActivity.putExtra( "CAMERA_FACING", 1 );
        startActivityForResult( cameraActivity, 100 );
    }

    /**
     * Opens the shared selection screen with the project endpoint, the user_id and token params,
     * and single selection. The id_key and id_name values match the extras read back for code 200.
     */
    private void openProjectPicker(View view) {
        Intent newIntent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();

        params.put("user_id", userId);
        params.put("token", token);
        newIntent.putExtra("api", baseUrl + "/app/api.php?s=project_name");
        newIntent.putExtra("params", params);
        newIntent.putExtra("id_key", "project_id");
        newIntent.putExtra("ismulti", false);
        newIntent.putExtra("id_name", "project_name");
        newIntent.putExtra("title", "Select Project");
        startActivityForResult(newIntent, 200);
    }

    /**
     * Same request shape as openProjectPicker, but for the category endpoint. Its key names
     * "tour_exp_id" and "tour_type" match the extras read back for code 300.
     */
    private void openCategoryPicker(View view) {
        Intent newIntent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        newIntent.putExtra("api", baseUrl + "/app/api.php?s=category");
        newIntent.putExtra("params", params);
        newIntent.putExtra("id_key", "tour_exp_id");
        newIntent.putExtra("ismulti", false);
        newIntent.putExtra("id_name", "tour_type");
        newIntent.putExtra("title", "Select Category");
        startActivityForResult(newIntent, 300);
    }

}
