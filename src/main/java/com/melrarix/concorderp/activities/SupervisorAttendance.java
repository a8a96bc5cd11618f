/*
 * Builds a filter screen from the CompanySiteList.json asset. Each entry whose control is spinner
 * becomes an inflated row with a title, removable tags for its current selection and a touch area
 * that opens SitenameActivity to choose values. The parsed entries in fieldsArray are the shared
 * state: tag deletions and picker results write the chosen ids and names back into each entry's
 * default and default_str fields. onResume rebuilds every row from fieldsArray, so a result
 * handled in onActivityResult is drawn as the screen resumes. A spinner can depend on the entry
 * above it through based_no, and picking a value in the Employee filter opens AttendanceActivity
 * in supervisor mode.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.cunoraz.tagview.TagView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import com.cunoraz.tagview.Tag;

public class SupervisorAttendance extends CommonBaseActivity {

    public LinearLayout containerLayout;

    /**
     * Hold the defaults of the last spinner built during a rebuild, and the picker's returned id
     * and name after a result.
     */
    public String selectedId = "", selectedName = "";
    public int selectedPosition;
    /**
     * Starts empty so that the first buildFilterViews parses fieldsJson; later calls reuse the
     * edited array.
     */
    public JSONArray fieldsArray = new JSONArray();
    public String fieldsJson = null;
    /**
     * Configured as non-cancelable and indeterminate; buildFilterViews cancels it when the JSON
     * fails to parse.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_smp_site_year);

        containerLayout = findViewById(R.id.containerLinear);

        findViewById(R.id.backicon).setOnClickListener(v -> onNavigationClicked(v));

        progressDialog          = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.load_in));

        if (getIntent() != null) {

            // The asset is read once per activity instance; a null result is reported only by the
            // toast below.
            fieldsJson = GeneralUtility.readAssetFile("CompanySiteList.json", SupervisorAttendance.this);
            if(fieldsJson == null){
                Toast.makeText(this, "array is null", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        buildFilterViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void buildFilterViews() {
        try {
            // Clears the rows from the previous pass, so that each resume does not stack duplicate
            // rows.
            if (containerLayout.getChildCount() > 0) {
                containerLayout.removeAllViews();
            }
            // Parsing only when the array is empty means values changed by tag deletions or picker
            // results survive each rebuild, instead of being reset to the asset's contents.
            if (fieldsArray.length() == 0) {
                fieldsArray = new JSONArray(fieldsJson);
            }
            for (int i = 0; i < fieldsArray.length(); i++) {
                final int pos = i;
                final JSONObject jsonObject = fieldsArray.getJSONObject(pos);
                // Only spinner entries get a row; entries with any other control are skipped,
                // though their indexes still count as pos.
                if (jsonObject.getString("control").equals("spinner")) {
                    // Fetch default selection ids from the object
                    ArrayList<String> defaultArray = GeneralUtility.splitToList(jsonObject.getString("default"));
                    ArrayList<String> defaultStrArray = GeneralUtility.splitToList(jsonObject.getString("default_str"));
                    GeneralUtility.logInfo("Test :" + defaultArray + " " + defaultStrArray);
                    View v = LayoutInflater.from(this).inflate(R.layout.list_type_filter_view, null, false);
                    final NestedScrollView scrollView = v.findViewById(R.id.scroll);
                    // Multi-select only when ismultiselect is present and equals 1, ignoring case;
                    // when it is absent or holds any other value, the picker opens as single
                    // select.
                    boolean isMulti = jsonObject.has("ismultiselect") && !jsonObject.getString("ismultiselect").equalsIgnoreCase("0") && jsonObject.getString("ismultiselect").equalsIgnoreCase("1");
                    CustomLayoutForTouch customLayout = v.findViewById(R.id.ammountdebitcredit);
                    TextView title = v.findViewById(R.id.title_main);
                    final TagView tagGroup = v.findViewById(R.id.tag_group);
                    selectedId = jsonObject.getString("default");

                    selectedName = jsonObject.getString("default_str");

                    // A first default id of 0 means nothing is selected, so no tags are drawn and
                    // no delete listener is set. Otherwise one tag is added for each
                    // comma-separated name in default_str; for example, "North,South" gives two
                    // tags.
                    if (!defaultArray.get(0).equals("0")) {
                        for (int size = 0; size < jsonObject.getString("default_str").split(",").length; size++) {
                            Tag tag = new Tag(jsonObject.getString("default_str").split(",")[size]);
                            tag.layoutColor = ContextCompat.getColor(getApplicationContext(), R.color.colorGrey);
                            tag.tagTextSize = 10.0F;
                            tag.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                            tag.deleteIndicatorColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                            tag.isDeletable = true;
                            tagGroup.addTag(tag);
                        }
                        // More than five selected ids caps the scroll area at 200 pixels, since
                        // LayoutParams sizes are in pixels; deleting tags down to five restores
                        // wrap_content.
                        if (defaultArray.size() > 5) {
                            scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                        }

                        // Removes the same index from both lists, keeping ids and names aligned.
                        // Both lists are then written back into this entry of fieldsArray, so the
                        // next rebuild and the picker see the reduced selection.
                        tagGroup.setOnTagDeleteListener((view, tag, position) -> {
                            defaultArray.remove(position);
                            defaultStrArray.remove(position);
                            GeneralUtility.logInfo(defaultArray + "  " + defaultStrArray);

                            if (defaultArray.size() <= 5) {
                                scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            try {
                                fieldsArray.getJSONObject(pos).put("default", GeneralUtility.joinList(defaultArray));
                                fieldsArray.getJSONObject(pos).put("default_str", GeneralUtility.joinList(defaultStrArray));
                            } catch (JSONException e) {
                                reportJsonError(logTag, fieldsArray.toString(), e.toString());
                                e.printStackTrace();
                            }
                            tagGroup.remove(position);
                        });

                    }


                    final String label = jsonObject.getString("title");
                    final String apiUrl = jsonObject.getString("api");
                    title.setText(label);

                    containerLayout.addView(v);
                    final boolean finalIsMulti = isMulti;
                    // Opens the picker on ACTION_UP only; returning true for every event consumes
                    // all touches on this area.
                    customLayout.setOnTouchListener((v2, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(SupervisorAttendance.this,SitenameActivity.class);
                            try {
                                // With based_no set to none, the picker gets the entry's api
                                // unchanged. Otherwise the previous entry's default is appended as
                                // a query parameter: api "x?s=sites", based_no "company_id" and a
                                // previous default of "4" give "x?s=sites&company_id=4". At
                                // position 0 there is no previous entry, so the lookup throws and
                                // the error is reported.
                                if (jsonObject.getString("based_no").equalsIgnoreCase("none")) {
                                    intent.putExtra("api", apiUrl);
                                } else if (!jsonObject.getString("based_no").equalsIgnoreCase("none")) {
                                    intent.putExtra("api", apiUrl + "&" + fieldsArray.getJSONObject(pos).getString("based_no") + "=" + fieldsArray.getJSONObject(pos - 1).getString("default"));
                                }
                                intent.putExtra("title", label);
                                intent.putExtra("ismulti", finalIsMulti);
                                // The current selection is passed both joined and as the two
                                // lists, together with pos, which the picker returns so
                                // onActivityResult knows which entry to update.
                                intent.putExtra("default", GeneralUtility.joinList(defaultArray));
                                intent.putExtra("defarr", defaultArray);
                                intent.putExtra("defarrstr", defaultStrArray);
                                intent.putExtra("pos", pos);
                                startActivityForResult(intent, 1);
                            } catch (JSONException e) {
                                reportJsonError(logTag, jsonObject.toString(), e.toString());
                                e.printStackTrace();
                            }
                        }
                        return true;
                    });

                }
            }
        } catch (JSONException e) {
            reportJsonError(logTag, fieldsArray.toString(), e.toString());
            Toast.makeText(SupervisorAttendance.this, e.toString(), Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The picker returns the ids under defaultstr and the names under defaultstr2.
            selectedId = data.getStringExtra("defaultstr");
            selectedName = data.getStringExtra("defaultstr2");
            selectedPosition = data.getIntExtra("pos", 0);
            try {
                // Runs only when the id actually changed and the entry declares depend_child. It
                // walks from the chosen entry to the end and resets each spinner that has a
                // based_no to 0, the no-selection value; the chosen entry itself is then
                // overwritten just below.
                if (!fieldsArray.getJSONObject(selectedPosition).getString("default").equalsIgnoreCase(selectedId) && fieldsArray.getJSONObject(selectedPosition).has("depend_child")) {
                    // Means, the default value of spinner gets changed.
                    // In such case, we need to clear all the filters set, below that spinner from top-down.
                    for (int i = selectedPosition; i < fieldsArray.length(); i++) {
                        if (fieldsArray.getJSONObject(i).getString("control").equalsIgnoreCase("spinner") && !fieldsArray.getJSONObject(i).getString("based_no").equalsIgnoreCase("none")) {
                            // Reset the dependent spinner's selection
                            fieldsArray.getJSONObject(i).put("default", "0");
                            fieldsArray.getJSONObject(i).put("default_str", "0");
                        }
                    }
                }
                fieldsArray.getJSONObject(selectedPosition).put("default", selectedId);
                fieldsArray.getJSONObject(selectedPosition).put("default_str", selectedName);
                String title = data.getStringExtra("title");
                Objects.requireNonNull(title);
                // Only a result titled Employee, ignoring case, leaves this screen;
                // AttendanceActivity receives the chosen id and name with the type supervisor.
                if (title.equalsIgnoreCase("Employee")) {
                        Intent intent = new Intent(SupervisorAttendance.this, AttendanceActivity.class);
                        intent.putExtra("employee_id", selectedId);
                        intent.putExtra("employee_name", selectedName);
                        intent.putExtra("type", "supervisor");
                        startActivity(intent);
                }

            } catch (JSONException e) {
                // A JSON failure here leaves the selection unsaved and shows the exception text.
                reportJsonError(logTag, fieldsArray.toString(), e.toString());
                Toast.makeText(SupervisorAttendance.this, e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

}
