/*
 * Shows the outcome of a submitted payment requisition: the requisition number, the attached file
 * names in a horizontal list, and the email and SMS recipients in two vertical lists. All of it
 * comes from the intent extras that AddPayReq sets on success. The recipient extras arrive as JSON
 * array text, which parseRecipients turns into JSONObject lists before the adapters are built. A
 * RESULT_OK from a started activity moves on to NewDashboardActivity and closes this screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DocumentsAdapter;
import unnamed.RecipientAdapter;

public class AddPaymentrSuccessfull extends CommonBaseActivity implements View.OnTouchListener {
    public TextView divisionText;
    public TextView dateText, requisitionNoText, fileNameText;
    public ImageView fileIcon;
    public MaterialRippleLayout backButton, buttonsLayout;
    public LinearLayout smsLayout, emailLayout;
    public RecyclerView smsRecycler, emailRecycler, itemsRecycler;
    public ArrayList<String> fileNames;
    public DocumentsAdapter fileAdapter;
    public RecipientAdapter smsAdapter, emailAdapter;
    public RecyclerView fileRecycler;
    public ArrayList<JSONObject> smsItems, emailItems;
    /**
     * Raw recipient extras as received; null when the extra is absent.
     */
    public String smsJson, emailJson;

    /**
     * Reads emailItems, so onCreate calls it only after parsing the extras.
     */
    public final void setupEmailList() {
        emailAdapter = new RecipientAdapter(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        emailRecycler.setLayoutManager(layoutManager);
        emailRecycler.setAdapter(emailAdapter);
        emailAdapter.setItems(emailItems);
    }

    /**
     * Same as setupEmailList but fed from smsItems.
     */
    public final void setupSmsList() {
        smsAdapter = new RecipientAdapter(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        smsRecycler.setLayoutManager(layoutManager);
        smsRecycler.setAdapter(smsAdapter);
        smsAdapter.setItems(smsItems);
    }

    public void save(View view) {
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, NewDashboardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_paymentr_successfull);

        // Created with no files; loadFileNames supplies them once the intent has been read.
        fileAdapter = new DocumentsAdapter(this, null, this::onFileSelected);
        fileAdapter.setEditable(false);

        dateText = findViewById(R.id.selected_date);
        divisionText = findViewById(R.id.division);
        fileNameText = findViewById(R.id.filename);
        requisitionNoText = findViewById(R.id.req_no);
        fileIcon = findViewById(R.id.file_icon);
        backButton = findViewById(R.id.backicon);
        smsRecycler = findViewById(R.id.recyclerViewSMS);
        emailRecycler = findViewById(R.id.recyclerViewEmail);
        itemsRecycler = findViewById(R.id.recyclerView);
        smsLayout = findViewById(R.id.smslinear);
        emailLayout = findViewById(R.id.emaillinear);
        buttonsLayout = findViewById(R.id.buttons);

        backButton.setOnClickListener(this::onBackClick);

        requisitionNoText.setText(getIntent().getStringExtra(AppConstants.reqNo));

        fileNames = getIntent().getStringArrayListExtra(AppConstants.images);
        emailJson = getIntent().getStringExtra(AppConstants.email);
        smsJson = getIntent().getStringExtra(AppConstants.sms);

        // Parsing happens before setupEmailList and setupSmsList, which read these lists.
        emailItems = parseRecipients(emailJson);
        smsItems = parseRecipients(smsJson);


        // fileRecycler and itemsRecycler refer to the same view.
        fileRecycler = itemsRecycler;
        fileRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fileRecycler.setAdapter(fileAdapter);

        loadFileNames();
        setupEmailList();
        setupSmsList();
    }

    /**
     * The text is parsed as a JSON array and each object element becomes one item. For example,
     * [{"a":"1"},{"b":"2"}] gives {"a":"1"} and {"b":"2"}. Elements that are not objects are
     * skipped. A null value or "[]" yields an empty list.
     */
    private static ArrayList<JSONObject> parseRecipients(String json) {
        ArrayList<JSONObject> items = new ArrayList<>();
        if (json != null && !json.equalsIgnoreCase("[]")) {
            // Text that is not a JSON array, such as the "null" produced from a null list, throws
            // here and is caught, leaving the list empty.
            try {
                JSONArray array = new JSONArray(json);
                for (int i=0; i<array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        items.add(jsonObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private void onFileSelected(int pos) {
        fileAdapter.handleItemClick(pos);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }



    public final void loadFileNames() {

        // fileNames is null when the images extra is absent.
        fileAdapter.setFiles(fileNames);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case  MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            default:

        }
        return true;

    }
}
