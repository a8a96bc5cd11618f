/*
 * Shows the details of one survey location passed in through the intent, together with the current
 * date and time, and offers two survey sheets. When the intent carries project_id, initViews
 * copies the extras into the params map, adds the financial year id from preferences, and fills
 * the value views. Both survey choices open SurveyEntry with that map, the project id and a
 * different title, using a slide animation.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class SelectSurveyTypeEntery extends CommonBaseActivity {
    /**
     * Value views such as projectName and landmark are filled from intent extras; the date and
     * time views get the current clock.
     */
    public TextView dateTime,dateText,timeText,dateText1,timeText1,dateText2,projectLabel,projectName,
    landmarkLabel,landmark,zoneNumberLabel,zoneNo,sectionLabel,sectionNo,chainageLabel,chainageNo,
    estimateLabel,estimateNo,typeLineLabel,typeOfLine,stateLabel,stateName;
    public View divider;
    /**
     * Built only when the intent has project_id; otherwise it stays null and both survey launches
     * pass a null params extra.
     */
    public HashMap<String, String> params;
    public String projectId, stateId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_survey_type_entery);
        initViews();


    }

    /**
     * Needs setContentView to have run first, since every view is looked up by id.
     */
    public final void initViews() {

        // Views
        dateText=findViewById(R.id.date);
        dateText1=findViewById(R.id.date1);
        dateText2=findViewById(R.id.date2);
        timeText=findViewById(R.id.time);
        timeText1=findViewById(R.id.time1);
        projectLabel=findViewById(R.id.proname);
        projectName=findViewById(R.id.project_name);
        dateTime=findViewById(R.id.datetime);
        landmarkLabel=findViewById(R.id.landmarktext);
        landmark=findViewById(R.id.land_mark);
        zoneNumberLabel=findViewById(R.id.zonenumber);
        zoneNo=findViewById(R.id.zone_no);
        sectionLabel=findViewById(R.id.section);
        sectionNo=findViewById(R.id.section_no);
        divider=findViewById(R.id.view);
        chainageLabel=findViewById(R.id.chainage);
        chainageNo=findViewById(R.id.chain_no);
        estimateLabel=findViewById(R.id.estimate);
        estimateNo=findViewById(R.id.estimate_no);
        typeLineLabel=findViewById(R.id.typeline);
        typeOfLine=findViewById(R.id.type_of_line);
        stateLabel=findViewById(R.id.state);
        stateName=findViewById(R.id.state_name);

        // Set current date and time
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("dd MMM yyyy,hh:mm a");
        // The pattern puts day-month-year and 12-hour time with an AM/PM marker on either side of
        // one comma. Splitting on that comma gives the date part at index 0 and the time part at
        // index 1, and each is shown in two views.
        String currentDate = dateFormat.format(Calendar.getInstance().getTime());
        dateText.setText(currentDate.split(",")[0]);
        dateText1.setText(currentDate.split(",")[0]);
        timeText.setText(currentDate.split(",")[1]);
        timeText1.setText(currentDate.split(",")[1]);

        // OnClick Listeners
        findViewById(R.id.backicon).setOnClickListener(this::onBackClick);

        // Set data for activity
        if (getIntent().hasExtra("project_id")) {

            // Some keys differ from their extras: landmark comes from land_mark, type_line from
            // type_of_line, date from send_date. getStringExtra gives null for an absent extra, so
            // map values may be null. HashMap is Serializable, which lets the whole map travel as
            // one extra.
            params = new HashMap<>();
            // Populate data
            params.put("project_id", getIntent().getStringExtra("project_id"));
            params.put("state_id", getIntent().getStringExtra("state_id"));
            params.put("section_no", getIntent().getStringExtra("section_no"));
            params.put("zone_no", getIntent().getStringExtra("zone_no"));
            params.put("landmark", getIntent().getStringExtra("land_mark"));
            params.put("chainage_no", getIntent().getStringExtra("chainage_no"));
            params.put("type_line", getIntent().getStringExtra("type_of_line"));
            params.put("date",getIntent().getStringExtra("send_date"));

            // Last finyar id
            params.put("finyearid", getPrefs().getString("lastfinyearid", ""));

            // Project name
            projectName.setText(getIntent().getStringExtra("project"));
            landmark.setText(getIntent().getStringExtra("land_mark"));
            stateName.setText(getIntent().getStringExtra("state"));
            sectionNo.setText(getIntent().getStringExtra("section_no"));
            zoneNo.setText(getIntent().getStringExtra("zone_no"));
            chainageNo.setText(getIntent().getStringExtra("chainage_no"));
            typeOfLine.setText(getIntent().getStringExtra("type_of_line"));
            // Shows the datetime extra, which is separate from the send_date value placed in
            // params.
            dateTime.setText(getIntent().getStringExtra("datetime"));

            // Set project and state id
            projectId = getIntent().getStringExtra("project_id");
            stateId = getIntent().getStringExtra("state_id");

        }

        // Dismental survey layout OnClick
        findViewById(R.id.dismental).setOnClickListener(this::openDismentalSurvey);

        // Survey LayoutOnClick
        findViewById(R.id.survey).setOnClickListener(this::openSurvey);
    }
    private void onBackClick(View v){
        onBackPressed();
    }
    /**
     * Differs from openSurvey only in the title passed to SurveyEntry; the params map and project
     * id are the same.
     */
    private void openDismentalSurvey(View v){

        Intent intent = new Intent(this, SurveyEntry.class);

        intent.putExtra("title", "Dismental Survey Sheet");
        intent.putExtra("params", params);
        intent.putExtra("project_id", projectId);

        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);


    }


    private void openSurvey(View v) {

        Intent intent = new Intent(this, SurveyEntry.class);

        intent.putExtra("title", "Survey Sheet");
        intent.putExtra("params", params);
        intent.putExtra("project_id", projectId);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
}
