/*
 * Collects the location details of a survey entry (state, project, section, zone, landmark,
 * chainage, type of line, plus floor, pole and line numbers) and hands them to the next screen.
 * State, project and section are chosen through CommonSelectedList screens started for a result,
 * and onActivityResult stores the returned name and id. The section can also be typed into a
 * dialog. On save, every field is re-read from its view and checked by validateInputs. The values
 * are then forwarded either to SelectSurveyTypeEntery or to BillOfQuantityOfSurvey, depending on
 * the "flag" extra.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

/**
 * Every click except the back icon is routed through onClick, which tells the views apart by id,
 * so a new clickable view must be registered in initViews and handled there.
 */
public class ProjectsListStateWise extends CommonBaseActivity implements View.OnClickListener {
    public TextView dateTimeView, saveButton, addSectionView;
    public EditText stateNameField, projectNameField, sectionNoField, zoneNoField, landMarkField, chainageNoField, typeOfLineField;
    public EditText txtLineNoField,floorNoField,pollNoField;
    public LinearLayout backIconLayout, selectProjectLayout, workClickLayout, containerLayout;
    public RelativeLayout topLayout;
    public LinearLayout linearLayout;

    public String baseUrl, userId, token;
    /**
     * Ids returned by the pickers in onActivityResult. They stay null until the matching picker
     * returns RESULT_OK, and the save intents forward them as they are.
     */
    public String projectId, stateId, energySurveyId;
    /**
     * Form values, overwritten from the text fields on every save click, so text the user edited
     * after picking replaces the picked name.
     */
    public String stateName, projectName, sectionNo, zoneNo, landMark, chainageNo, typeOfLine,floorNo,pollNo,txtLineNo;
    /**
     * Kept as a field so that applySectionNo and onDialogCancelClick, which run later from the
     * dialog's buttons, can close the dialog that showSectionDialog created.
     */
    public AlertDialog sectionDialog;
    /**
     * currentDate is the display form (day/month/year) and sendDate the machine form
     * (year-month-day with 24-hour time). Both are fixed once in initViews, so they hold the time
     * the screen opened, not the time of saving.
     */
    public String currentDate, sendDate;
    /**
     * Null when the "flag" extra is absent. Only the value "survey", ignoring case, sends the save
     * to SelectSurveyTypeEntery; null or any other value goes to BillOfQuantityOfSurvey.
     */
    public String flagType;

    /**
     * Must run after setContentView, because every findViewById here resolves against that layout.
     * onCreate calls it before reading the flag extra.
     */
    @SuppressLint("SimpleDateFormat")
    public final void initViews() {
        // baseUrl is used as the prefix of the three list API URLs built in onClick, and userId
        // goes into their params.
        baseUrl = ((MyApplicationClass) getApplication()).getUserId();
        token = getPrefs().getString("token", "");
        userId = ((MyApplicationClass) getApplication()).getClientId();


        topLayout = findViewById(R.id.top);
        backIconLayout = findViewById(R.id.backicon);
        workClickLayout = findViewById(R.id.work_click);
        containerLayout = findViewById(R.id.container);
        stateNameField = findViewById(R.id.state_name);
        selectProjectLayout = findViewById(R.id.select_project);
        projectNameField = findViewById(R.id.project_name);
        dateTimeView = findViewById(R.id.date_time);
        addSectionView = findViewById(R.id.add_section);
        sectionNoField = findViewById(R.id.section_no);
        zoneNoField = findViewById(R.id.zone_no);
        landMarkField = findViewById(R.id.land_mark);
        chainageNoField = findViewById(R.id.chainage_no);
        typeOfLineField = findViewById(R.id.type_of_line);
        saveButton = findViewById(R.id.save);

        linearLayout = findViewById(R.id.linear);
        floorNoField = findViewById(R.id.floor_no);
        pollNoField = findViewById(R.id.poll_no);
        txtLineNoField = findViewById(R.id.txt_lineno);



        // Registering this activity as the listener sends these views into onClick. The back icon
        // instead uses its own lambda.
        saveButton.setOnClickListener(this);
        workClickLayout.setOnClickListener(this);
        stateNameField.setOnClickListener(this);
        selectProjectLayout.setOnClickListener(this);
        projectNameField.setOnClickListener(this);
        addSectionView.setOnClickListener(this);
        sectionNoField.setOnClickListener(this);
        backIconLayout.setOnClickListener(v -> onBackIconClick(v));

        // SimpleDateFormat follows the default time zone and locale. Calendar.getInstance() is
        // read separately for each format, so the two strings can differ if a second boundary
        // passes between calls.
        currentDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        sendDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        System.out.println("Date --- " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime()));

        // The "dd/MM/yyyy" pattern contains no space, so split(" ")[0] returns the whole date
        // string.
        dateTimeView.setText(currentDate.split(" ")[0]);


    }

    /**
     * Builds the section dialog from the confirm_material_request_approval layout. The layout's
     * remark box becomes the section number input, and its labels are replaced with the add texts.
     * Each call creates a new dialog and overwrites sectionDialog.
     */
    public void showSectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.confirm_material_request_approval, null, false);
        TextView okButton = deleteDialogView.findViewById(R.id.okbutton);
        TextView messageView = deleteDialogView.findViewById(R.id.message);
        TextView cancelButton = deleteDialogView.findViewById(R.id.exit);
        EditText sectionNoEditText = deleteDialogView.findViewById(R.id.remark);
        builder.setView(deleteDialogView);
        okButton.setText(getString(R.string.add));
        messageView.setText(getString(R.string.add_section));
        sectionNoEditText.setHint("Enter Section No");

        sectionDialog = builder.create();
        sectionDialog.setCancelable(true);
        if (sectionDialog != null) {
            Window window = sectionDialog.getWindow();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The OK button only closes the dialog when text was entered (see applySectionNo). An
        // empty entry leaves it open and shows a toast.
        okButton.setOnClickListener(v -> applySectionNo(sectionNoEditText, v));

        cancelButton.setOnClickListener(v -> onDialogCancelClick(v));

        sectionDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_list_state_wise);
        initViews();

        // The bill section (linearLayout) is only made visible for flag "bill". Its floor, pole
        // and line fields are still read and forwarded on save when hidden.
        if(getIntent().hasExtra("flag")) {
            flagType = getIntent().getStringExtra("flag");
            if(flagType.equalsIgnoreCase("bill")) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onBackIconClick(View view) {
        onBackPressed();
    }

    /**
     * A typed section fills sectionNo and the field but leaves energySurveyId unchanged. That id
     * is only set when the section picker returns with code 300.
     */
    private void applySectionNo(EditText sectionNoEditText, View view) {

        if (!TextUtils.isEmpty(sectionNoEditText.getText().toString())) {
            sectionNo = sectionNoEditText.getText().toString();
            sectionNoField.setText(sectionNo);
            sectionDialog.cancel();
        } else {
            Toast.makeText(this, "Enter Section No", Toast.LENGTH_SHORT).show();
        }

    }

    private void onDialogCancelClick(View view) {
        sectionDialog.cancel();
    }

    public void showMessage(String message) {

        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The checks run in form order and stop at the first empty value, so only one message shows at
     * a time. For example, with state and project set but no section, the user sees "Please Select
     * Section No". TextUtils.isEmpty is true for null as well as for "". floorNo, pollNo and
     * txtLineNo are not checked.
     */
    public final boolean validateInputs() {
        if (TextUtils.isEmpty(stateName) | stateName == null) {

            showMessage("Please Select State");

            return false;
        } else if (TextUtils.isEmpty(projectName) | projectName == null) {

            showMessage("Please Select Project Name");

            return false;
        } else if (TextUtils.isEmpty(sectionNo) | sectionNo == null) {

            showMessage("Please Select Section No");

            return false;
        } else if (TextUtils.isEmpty(zoneNo) | zoneNo == null) {

            showMessage("Please Enter Zone No");

            return false;
        } else if (TextUtils.isEmpty(landMark) | landMark == null) {

            showMessage("Please Enter Land Mark");

            return false;
        } else if (TextUtils.isEmpty(chainageNo) | chainageNo == null) {

            showMessage("Please Enter Chainage No");

            return false;
        } else if (TextUtils.isEmpty(typeOfLine) | typeOfLine == null) {

            showMessage("Please Enter Type Of Line");

            return false;
        }

            return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                stateName = data.getStringExtra("state_name");
                stateId = data.getStringExtra("state_id");

                stateNameField.setText(stateName);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 200) {
            if (data != null) {
                projectName = data.getStringExtra("servey_name");
                projectId = data.getStringExtra("servey_item_master_id");

                projectNameField.setText(projectName);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data != null) {
                sectionNo = data.getStringExtra("section");
                energySurveyId = data.getStringExtra("energy_servey_id");

                sectionNoField.setText(sectionNo);
            }
        }

    }

    @Override
    public void onClick(View v) {


        // Both branches read the same fields and send the same extras. They differ only in the
        // target activity, which depends on flagType.
        if (v.getId() == R.id.save) {

            if("survey".equalsIgnoreCase(flagType)){
                stateName = stateNameField.getText().toString();
                projectName = projectNameField.getText().toString();
                sectionNo = sectionNoField.getText().toString();
                zoneNo = zoneNoField.getText().toString();
                landMark = landMarkField.getText().toString();
                chainageNo = chainageNoField.getText().toString();
                typeOfLine = typeOfLineField.getText().toString();
                floorNo = floorNoField.getText().toString();
                pollNo = pollNoField.getText().toString();
                txtLineNo = txtLineNoField.getText().toString();

                if (validateInputs()) {
                    // project_id and state_id are null here if the user typed the state or project
                    // instead of picking it, since those ids come only from onActivityResult.
                    Intent intent = new Intent(ProjectsListStateWise.this, SelectSurveyTypeEntery.class);
                    intent.putExtra("project_id", projectId);
                    intent.putExtra("state_id", stateId);
                    intent.putExtra("state", stateName);
                    intent.putExtra("project", projectName);
                    intent.putExtra("section_no", sectionNo);
                    intent.putExtra("zone_no", zoneNo);
                    intent.putExtra("land_mark", landMark);
                    intent.putExtra("chainage_no", chainageNo);
                    intent.putExtra("type_of_line", typeOfLine);
                    intent.putExtra("datetime", currentDate);
                    intent.putExtra("send_date", sendDate);
                    intent.putExtra("poll", pollNo);
                    intent.putExtra("floor", floorNo);
                    intent.putExtra("txt_lineno", txtLineNo);

                    startActivity(intent);
                }
            }else {

                stateName = stateNameField.getText().toString();
                projectName = projectNameField.getText().toString();
                sectionNo = sectionNoField.getText().toString();
                zoneNo = zoneNoField.getText().toString();
                landMark = landMarkField.getText().toString();
                chainageNo = chainageNoField.getText().toString();
                typeOfLine = typeOfLineField.getText().toString();
                floorNo = floorNoField.getText().toString();
                pollNo = pollNoField.getText().toString();
                txtLineNo = txtLineNoField.getText().toString();

                if (validateInputs()) {
                    Intent intent = new Intent(ProjectsListStateWise.this, BillOfQuantityOfSurvey.class);
                    intent.putExtra("project_id", projectId);
                    intent.putExtra("state_id", stateId);
                    intent.putExtra("state", stateName);
                    intent.putExtra("project", projectName);
                    intent.putExtra("section_no", sectionNo);
                    intent.putExtra("zone_no", zoneNo);
                    intent.putExtra("land_mark", landMark);
                    intent.putExtra("chainage_no", chainageNo);
                    intent.putExtra("type_of_line", typeOfLine);
                    intent.putExtra("datetime", currentDate);
                    intent.putExtra("poll", pollNo);
                    intent.putExtra("floor", floorNo);
                    intent.putExtra("txt_lineno", txtLineNo);
                    intent.putExtra("send_date", sendDate);

                    startActivity(intent);
                }
            }

        }

        if (v.getId() == R.id.add_section) {
            showSectionDialog();
        }

        if (v.getId() == R.id.state_name) {

            HashMap<String, String> params = new HashMap<>();
            // A null userId is sent as an empty string so the map never holds null. The token is
            // read again from preferences on each click, so a token saved after initViews is used.
            params.put("user_id", userId == null ? "" : userId);
            token = getPrefs().getString("token", "");
            params.put("token", token);

            Intent stateNameIntent = new Intent(this, CommonSelectedList.class);
            // The picker fetches the list from this URL with the params map and returns the chosen
            // row's id_key and id_name values under those same keys.
            stateNameIntent.putExtra("api", baseUrl + "/app/api.php?s=get_state");
            stateNameIntent.putExtra("params", params);
            stateNameIntent.putExtra("id_key", "state_id");
            stateNameIntent.putExtra("ismulti", false);
            stateNameIntent.putExtra("id_name", "state_name");
            stateNameIntent.putExtra("title", "Select State");
            startActivityForResult(stateNameIntent, 100);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        if (v.getId() == R.id.project_name) {

            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId == null ? "" : userId);
            // The project list is filtered by the selected state. If no state was picked, state_id
            // is sent as an empty string.
            params.put("state_id", stateId == null ? "" : stateId);
            token = getPrefs().getString("token", "");
            params.put("token", token);


            Intent projectNameIntent = new Intent(this, CommonSelectedList.class);
            projectNameIntent.putExtra("api", baseUrl + "/app/api.php?s=get_project");
            projectNameIntent.putExtra("params", params);
            projectNameIntent.putExtra("id_key", "servey_item_master_id");
            projectNameIntent.putExtra("ismulti", false);
            projectNameIntent.putExtra("id_name", "servey_name");
            projectNameIntent.putExtra("title", "Select Project");
            startActivityForResult(projectNameIntent, 200);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        if (v.getId() == R.id.section_no) {

            // The section list needs a project, so the picker opens only once projectName holds
            // text. projectName is set by the project picker result or by an earlier save click.
            if (projectName != null && !TextUtils.isEmpty(projectName)) {

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                // projectId can still be empty here if the project name was only typed, in which
                // case project_id goes out as "".
                params.put("project_id", projectId == null ? "" : projectId);
                token = getPrefs().getString("token", "");
                params.put("token", token);

                Intent sectionNoIntent = new Intent(this, CommonSelectedList.class);
                sectionNoIntent.putExtra("api", baseUrl + "/app/api.php?s=get_section");
                sectionNoIntent.putExtra("params", params);
                sectionNoIntent.putExtra("id_key", "energy_servey_id");
                sectionNoIntent.putExtra("ismulti", false);
                sectionNoIntent.putExtra("id_name", "section");
                sectionNoIntent.putExtra("title", "Select Section");
                startActivityForResult(sectionNoIntent, 300);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else {
                showMessage("First Select Project Name");
            }

        }

    }
}
