/*
 * Collects a daily entry of dimensions and photos. Typing in any of the five dimension fields
 * recomputes actualQty as the product of their filled, non-zero values, and the Add/Less spinner
 * adds or strips a leading minus sign on that result. Each photo pick follows one order: onClick
 * builds a fresh ImageView in bm and launches the camera or gallery, then onActivityResult decodes
 * the image, records its path in lstimagedu and lstgetimg, bumps imgcnt and imgcnt2, and inserts
 * bm into imagelay. The final imgPath then decides whether the first-photo controls (camera,
 * hinttxt) or the add-more controls (camera2, imgtxt2) are shown.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.Imagelist;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;

/**
 * Serves as its own click listener for both photo triggers, text watcher for the dimension fields
 * and touch listener for the back icon.
 */
public class DailyEntryForm extends CommonBaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    public LinearLayout imagelay;
    public CustomLayoutForTouch layer2, layer3;
    public ToggleButton downarrow;
    public TextView camera, camera2, imgtxt, imgtxt2, hinttxt;
    public EditText numbers, xlength, breadth, depth, density, actualQty;
    /**
     * Parsed values cached by recalculateQuantity; each is null when its field is empty or not a
     * number.
     */
    public Double valnum, valxl, valdepth, valdensity, valbreadth;

    public Spinner addlessspinner;
    public ImageView img, backicon;
    /**
     * Request codes that onActivityResult compares against to tell a gallery pick from a camera
     * shot.
     */
    public int GALLERY = 1, CAMERA = 2;
    /**
     * imgPath4 holds the list form of lstgetimg, such as "[/a.jpg, /b.jpg]", refreshed after each
     * added photo; insertedImagePath holds the media store string from insertBitmapToUri.
     */
    public String imgPath4, insertedImagePath;
    /**
     * Base64 JPEG of the most recently added photo only; each new photo overwrites it.
     */
    public String imagepatostr;
    /**
     * File path of the last photo handled; onActivityResult reads it to pick which photo controls
     * to show.
     */
    public String imgPath;
    /**
     * Grows in step with lstgetimg, one entry per added photo, with the entry's index equal to the
     * imgcnt value it was given.
     */
    public ArrayList<Imagelist> lstimagedu = new ArrayList<>();
    public ArrayList<String> lstgetimg = new ArrayList<>();
    /**
     * imgcnt is the tag and Imagelist index of the next photo, starting at 0; imgcnt2 is raised
     * before each addView, so the first photo goes in at child index 1 of imagelay, the second at
     * 2, and so on.
     */
    public int imgcnt = 0, imgcnt2=0;
    public Uri fileUri;
    /**
     * Replaced with a new view by every dialog choice, so each result fills and inserts a view
     * that has not been added yet.
     */
    public ImageView bm;

    /**
     * Holds the Imagelist built for the most recently added photo.
     */
    public Imagelist imagelist;

    // Saves the bitmap to the media store and returns its content uri
    public Uri insertBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The string returned by the media store is kept in insertedImagePath and parsed back into
        // a Uri so getRealPathFromUri can turn it into a file path.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        insertedImagePath = path;
        return Uri.parse(insertedImagePath);
    }


    /**
     * Reads the DATA column of the first row the content uri resolves to, giving a filesystem
     * path; the camera branch uses it to reach the saved photo as a file.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(index);
        cursor.close();
        return path;
    }

    /**
     * Both branches end the same way: a decoded image, a file path in imgPath, and one more entry
     * in each list. Only Exception reaches the outer catch, so an OutOfMemoryError is handled by
     * the inner catches instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;

        try {

            if (requestCode == GALLERY) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {

                            Uri selectedImageUri = data.getData();
                            // Looks up the picked content uri's DATA column to get a file path
                            // that BitmapFactory can decode.
                            String[] projection = new String[]{MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            imgPath = cursor.getString(columnIndex);
                            cursor.close();

                            int targetW = img.getWidth();
                            int targetH = img.getHeight();
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, so the full size is known before any memory is spent.
                            bmOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imgPath, bmOptions);
                            int photoW = bmOptions.outWidth;
                            int photoH = bmOptions.outHeight;

                            // Integer ratio of photo size to the preview view, taking the smaller
                            // axis: a 4000x3000 photo in a 500x200 view gives min(8, 15) = 8, so
                            // the decode keeps about one pixel in eight per axis.
                            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
                            bmOptions.inJustDecodeBounds = false;
                            bmOptions.inSampleSize = scaleFactor;
                            bmOptions.inPurgeable = true;

                            Bitmap bitmap2 = BitmapFactory.decodeFile(imgPath, bmOptions);
                            bm.setImageBitmap(bitmap2);
                            // The tag equals the imgcnt given to this photo's Imagelist, tying the
                            // view to its list entry.
                            bm.setTag(imgcnt);

                            // Decoded again at full size, without the sample factor, for the
                            // Base64 copy.
                            Bitmap thumb = BitmapFactory.decodeFile(imgPath);


                            try {

                                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                                thumb.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
                                byte[] b = byteArrayBitmapStream.toByteArray();
                                System.gc();
                                imagepatostr = Base64.encodeToString(b, Base64.DEFAULT);
                                GeneralUtility.logInfo("Jordan " + imgPath);

                                // The lists are updated and the counters raised before addView, so
                                // imgcnt2 already points one past the last inserted view.
                                imagelist = new Imagelist(imgPath, imgcnt);

                                lstimagedu.add(imagelist);
                                lstgetimg.add(imagelist.getPath());
                                imgcnt = imgcnt + 1;
                                imgcnt2++;
                                imagelay.addView(bm, imgcnt2);



                                System.out.println("lstgetimg" + lstgetimg);
                                imgPath4 = lstgetimg.toString();


                            } catch (OutOfMemoryError ex) {
                                System.out.println(ex.getMessage());
                                imgPath = lstgetimg.isEmpty() ? null : lstgetimg.get(lstgetimg.size() - 1);
                            }

                        } catch (OutOfMemoryError e) {
                            e.getMessage();
                            imgPath = lstgetimg.isEmpty() ? null : lstgetimg.get(lstgetimg.size() - 1);
                        }
                    }
                }
            } else if (requestCode == CAMERA) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        bitmap = (Bitmap) extras.get(AppConstants.data);
                        bm.setImageBitmap(bitmap);

                        bm.setTag(imgcnt);
                        Uri tempUri = insertBitmapToUri(getApplicationContext(), bitmap);
                        // getRealPathFromUri runs twice, once for the toast and once for imgPath,
                        // querying the same uri each time.
                        Toast.makeText(getApplicationContext(), getString(R.string.here) + getRealPathFromUri(tempUri), Toast.LENGTH_LONG).show();
                        imgPath = getRealPathFromUri(tempUri);


                        // Decoded from the saved file rather than taken from the extras bitmap,
                        // matching the gallery branch.
                        Bitmap thumb = BitmapFactory.decodeFile(imgPath);


                        try {

                            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                            thumb.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
                            byte[] b = byteArrayBitmapStream.toByteArray();
                            System.gc();
                            imagepatostr = Base64.encodeToString(b, Base64.DEFAULT);


                            imagelist = new Imagelist(imgPath, imgcnt);

                            lstimagedu.add(imagelist);
                            lstgetimg.add(imagelist.getPath());
                            imgcnt = imgcnt + 1;
                            imgcnt2++;
                            imagelay.addView(bm, imgcnt2);



                            System.out.println("lstgetimg" + lstgetimg.size());
                            imgPath4 = lstgetimg.toString();
                            System.out.println("Images-->" + imgPath4);


                        } catch (OutOfMemoryError ex) {
                            System.out.println(ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cancelled result leaves imgPath as it was. Once any photo has succeeded, the "add more"
        // state stays; a photo that fails to load sets imgPath back to the last one added.
        if (imgPath != null) {
            camera.setVisibility(View.GONE);
            hinttxt.setVisibility(View.GONE);
            imgtxt2.setVisibility(View.VISIBLE);
            camera2.setVisibility(View.VISIBLE);
        } else {
            camera2.setVisibility(View.GONE);
            hinttxt.setVisibility(View.VISIBLE);
            camera.setVisibility(View.VISIBLE);
            imgtxt2.setVisibility(View.GONE);
        }
    }

    /**
     * Both triggers offer the same three choices. A camera or gallery choice rebuilds bm before
     * the result can arrive, which onActivityResult relies on.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_camera:
                // Declared in the first case and assigned only in the second; switch cases share
                // one scope, so this works even when the first case never runs.
                String take;
                // The listener compares these labels by text, so a changed label needs a matching
                // change in the equals checks below.
                final CharSequence[] items = {"Camera","Choose from Gallery","Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.upload_photo);
                builder.setItems(items, (dialog, item) -> {
                    //UPLOAD IMAGE FROM CAMERA
                    if (items[item].equals("Camera")) {
                        try {
                            img.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bm = new ImageView(getApplicationContext());
                            bm.setLayoutParams(layoutparams);
                            bm.setPadding(5,5,5,5);
                            bm.setMaxWidth(100);
                            bm.setMaxHeight(120);

                            PackageManager pm = getPackageManager();
                            // On devices without any camera only a toast is shown and no result
                            // will come, though bm has already been replaced.
                            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File photo = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                startActivityForResult(i, CAMERA);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.camera_not_supported, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // SELECT IMAGE FROM GALLERY
                    else if (items[item].equals("Choose from Gallery")) {

                        img.setVisibility(View.VISIBLE);
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, GALLERY);
                        System.out.println("CLicked pick image");
                        // Building bm after startActivityForResult still works because the result
                        // is delivered only after this listener returns.
                        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bm = new ImageView(getApplicationContext());
                        bm.setLayoutParams(layoutparams);
                        bm.setPadding(5,5,5,5);
                        bm.setMaxWidth(100);
                        bm.setMaxHeight(120);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;

            case R.id.txt_camera2:
                Toast.makeText(getApplicationContext(), "Hello", Toast.LENGTH_LONG).show();

                // It must stay assigned exactly once to remain effectively final for the lambda
                // that compares against it.
                take = "Camera";
                final CharSequence[] items2 = {take, "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

                builder2.setTitle("Upload Photo");
                builder2.setItems(items2, (dialog, item) -> {
                    if (items2[item].equals(take)) {
                        //UPLOAD IMAGE FROM CAMERA
                        try {

                            img.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bm = new ImageView(getApplicationContext());
                            bm.setLayoutParams(layoutparams);
                            bm.setPadding(5,5,5,5);
                            bm.setMaxWidth(100);
                            bm.setMaxHeight(120);

                            PackageManager packagemanager = getPackageManager();
                            if (packagemanager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File photo = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                                startActivityForResult(i, CAMERA);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.camera_not_supported, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (items2[item].equals("Choose from Gallery")) {
                        img.setVisibility(View.VISIBLE);
                        Intent g = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(g, GALLERY);
                        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bm = new ImageView(getApplicationContext());
                        bm.setLayoutParams(layoutparams);
                        bm.setPadding(5,5,5,5);
                        bm.setMaxWidth(100);
                        bm.setMaxHeight(120);

                    } else if (items2[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                });
                builder2.show();
                break;
        }
    }

    /**
     * Binds all views before registering listeners, since each listener reads the fields it
     * toggles or parses.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_entry_form);

        // Runs before any view is bound; the grant or refusal is not read anywhere in this class.
        requestStoragePermission();

        // Container that onActivityResult inserts each photo view into.
        imagelay = findViewById(R.id.main);

        //Links the touch layers and toggle button with the XML ids
        layer3 = (CustomLayoutForTouch) findViewById(R.id.task_and_location_layer);
        layer2 = (CustomLayoutForTouch) findViewById(R.id.below);
        downarrow = (ToggleButton) findViewById(R.id.down_arrow);

        //Links TEXTVIEW with the XML id
        camera = (TextView) findViewById(R.id.txt_camera);
        camera2 = (TextView) findViewById(R.id.txt_camera2);
        imgtxt = (TextView) findViewById(R.id.imgtxt);
        imgtxt2 = (TextView) findViewById(R.id.imgtxt2);
        hinttxt = (TextView) findViewById(R.id.txt_hint);

        //LINKS EDIT TEXT with the XML id
        numbers = (EditText) findViewById(R.id.numbers);
        xlength = (EditText) findViewById(R.id.xlength);
        breadth = (EditText) findViewById(R.id.breadth);
        depth = (EditText) findViewById(R.id.depth);
        density = (EditText) findViewById(R.id.density);
        actualQty = (EditText) findViewById(R.id.actual_qty);
        addlessspinner = (Spinner) findViewById(R.id.add_less);
        img = (ImageView) findViewById(R.id.img_prescription);
        backicon = (ImageView) findViewById(R.id.backicon);



        //Registers the click and touch listeners
        camera.setOnClickListener(this);
        camera2.setOnClickListener(this);
        backicon.setOnTouchListener(this);

        //When layer touched goes here
        layer2.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (downarrow.isChecked() == false) {
                    downarrow.setChecked(true);
                    layer3.setVisibility(View.VISIBLE);

                } else if (downarrow.isChecked()) {
                    downarrow.setChecked(false);
                    layer3.setVisibility(View.GONE);

                }

            }

            return true;
        });


        //When down arrow is clicked goes here
        downarrow.setOnClickListener(v -> {
            if (downarrow.isChecked()) {
                layer3.setVisibility(View.VISIBLE);
            } else {
                layer3.setVisibility(View.GONE);
            }

        });

        //For spinner "add-less"
        addlessspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The item's text is matched against "Less" and "Add" below.
                String selState = parent.getItemAtPosition(position).toString();
                String mystr = null;
                try {
                    mystr = actualQty.getText().toString();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                if ("Less".equals(selState)) {
                    Toast.makeText(getApplicationContext(), selState, Toast.LENGTH_SHORT).show();
                    // Prefixes a minus to the current text, so "12" becomes "-12" and an empty
                    // field becomes "-". A Spinner fires only when the selection changes, so
                    // picking Less again does not add a second sign.
                    actualQty.setText("-" + mystr);
                } else if ("Add".equals(selState)) {
                    if (!TextUtils.isEmpty(actualQty.getText().toString())) {
                        Double qty = parseFieldValue(actualQty);
                        // Strips the sign only when the value parses to non-zero: "-12" becomes
                        // "12", while "-0" parses to zero and "-" fails to parse, so both stay as
                        // they are.
                        if (qty != null && qty != 0 && mystr.charAt(0) == '-') {
                            String name = mystr.substring(1, mystr.length());
                            actualQty.setText(name);
                        }
                    }
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // actualQty has no watcher, so the setText in recalculateQuantity does not call itself
        // again.
        numbers.addTextChangedListener(this);
        xlength.addTextChangedListener(this);
        breadth.addTextChangedListener(this);
        depth.addTextChangedListener(this);
        density.addTextChangedListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Leaves on the press itself, not on release; returning false lets the view go on handling
        // the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.backicon:
                    onBackPressed();
                    break;
            }
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every character change in any watched field, recomputing from all five fields
        // each time.
        recalculateQuantity();

    }

    // Multiplies every filled, non-zero dimension into the actual quantity
    public void recalculateQuantity() {
        valxl = parseFieldValue(xlength);
        valbreadth = parseFieldValue(breadth);
        valdepth = parseFieldValue(depth);
        valdensity = parseFieldValue(density);
        valnum = parseFieldValue(numbers);


        // Starting at 1.0 means empty or zero fields leave the product unchanged: numbers 2,
        // density 1.5, depth 0, breadth empty and xlength 3 give 2 × 1.5 × 3 = 9.0, and all fields
        // empty give 1.0.
        double tot = 1.0;

        if (!TextUtils.isEmpty(numbers.getText().toString())) {
            if (valnum != null && valnum != 0) {
                tot = tot * valnum;
            }
        }

        if (!TextUtils.isEmpty(density.getText().toString())) {
            if (valdensity != null && valdensity != 0) {
                tot = tot * valdensity;
            }
        }

        if (!TextUtils.isEmpty(depth.getText().toString())) {
            if (valdepth != null && valdepth != 0) {
                tot = tot * valdepth;
            }
        }

        if (!TextUtils.isEmpty(breadth.getText().toString())) {
            if (valbreadth != null && valbreadth != 0) {
                tot = tot * valbreadth;
            }
        }

        if (!TextUtils.isEmpty(xlength.getText().toString())) {
            if (valxl != null && valxl != 0) {
                tot = tot * valxl;
            }
        }

        // Written in Double's string form, so 9 shows as "9.0" and very large or small values use
        // E notation. This replaces any sign the Add/Less spinner set.
        actualQty.setText("" + tot);
    }

    // Returns null when the field is empty or not a number
    private Double parseFieldValue(EditText field) {
        try {
            // Every empty field lands in the catch and prints a stack trace, so one keystroke can
            // log several traces.
            return Double.parseDouble(field.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public final void requestStoragePermission() {
        // Does nothing once the permission is granted; otherwise it shows the rationale dialog
        // when the system asks for one, or requests the permission straight away with request code
        // 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    public final void showPermissionRationale() {
        // The dialog has only a positive button, and pressing it sends the same request with code
        // 100.
        new AlertDialog.Builder(this)
                .setTitle(R.string.write_external_storage)
                .setMessage(R.string.require_permission)
                .setPositiveButton("Okay", this::onPermissionDialogOkay)
                .create()
                .show();
    }

    private void onPermissionDialogOkay(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(DailyEntryForm.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }
}
