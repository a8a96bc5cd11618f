/*
 * Lets the user pick values for a chain of selection filters, such as company, site and financial
 * year, held as a JSON array passed in through the filterControl extra. renderFilters rebuilds one
 * row per spinner entry on every onResume, showing the current picks as deletable tags. Touching a
 * row opens SitenameActivity for a result, and onActivityResult writes the picked ids and names
 * back into the same JSON entry. It also clears dependent spinners further down the chain. The
 * done button checks that the first three entries have a value other than "0" and returns the
 * whole array as the filter extra.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

public class ChangeCmpSiteYear extends CommonBaseActivity {

    public LinearLayout container;
    /**
     * Comma-joined ids and names of the last selection, overwritten both during rendering and when
     * a selection result arrives.
     */
    public String selectedIds = "";
    public String selectedNames = "";
    public int selectedIndex;

    /**
     * Working copy of the filter array. It is parsed from selectionsJson only while empty, so
     * edits from tag deletion and selection results survive each re-render.
     */
    public JSONArray selections = new JSONArray();
    public String selectionsJson = null;

    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_smp_site_year);

        container = findViewById(R.id.containerLinear);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.loading_data));

        // When the filterControl extra is missing, onCreate returns before the done button gets
        // its listener, and renderFilters then shows no rows.
        if (getIntent() != null) {
            selectionsJson = getIntent().getStringExtra(AppConstants.filterControl);
            if (selectionsJson == null) {
                Toast.makeText(this, getString(R.string.array_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        findViewById(R.id.buttons).setOnClickListener(this::onDoneClick);

    }

    /**
     * Clears the container and adds a row for every entry whose control is a spinner; other
     * control types are skipped. Each row's tag-delete and touch handlers capture that entry's
     * index and its own id and name lists, so they edit the matching element of selections.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void renderFilters() {
        try {
            // Remove all filters
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            if (selections.length() == 0 && selectionsJson != null) {
                selections = new JSONArray(selectionsJson);
            }



            for (int i = 0; i < selections.length(); i++) {
                JSONObject selectedObject = selections.getJSONObject(i);
                if (selectedObject.getString(AppConstants.control).equals(AppConstants.spinner))
                {

                    // Splits the stored default ids and names into parallel lists; the same index
                    // in both refers to one picked item.
                    ArrayList<String> selectedArray = GeneralUtility.splitToList(selectedObject.getString(AppConstants.defaultValue)) ;
                    ArrayList<String> selectedStrArray = GeneralUtility.splitToList(selectedObject.getString(AppConstants.defaultStrKey));
                    GeneralUtility.logInfo("Test :"+ selectedArray+" "+selectedStrArray);

                    View view = LayoutInflater.from(this).inflate(R.layout.list_type_filter_view, null, false);
                    final NestedScrollView scroll = view.findViewById(R.id.scroll);
                    // Multi-select is on only when the isMultiSelect key exists and its value
                    // equals "1" ignoring case. A missing key, "0" or any other value turns it
                    // off.
                    boolean multiSelect = (selectedObject.has(AppConstants.isMultiSelect)) && (!selectedObject.getString(AppConstants.isMultiSelect).equalsIgnoreCase("0")) && (selectedObject.getString(AppConstants.isMultiSelect).equalsIgnoreCase("1"));
                    final CustomLayoutForTouch layoutForTouch = view.findViewById(R.id.ammountdebitcredit);
                    TextView titleText = view.findViewById(R.id.title_main);
                    TagView tagGroup = view.findViewById(R.id.tag_group);

                    selectedIds = selectedObject.getString(AppConstants.defaultValue);
                    selectedNames = selectedObject.getString(AppConstants.defaultStrKey);

                    /**
                     * Show the current selection as deletable tags
                     */
                    if (!selectedArray.get(0).equals("0")) {
                        // Tags are built from the comma-split name string, so tag positions line
                        // up with the name list and, when the two strings have the same number of
                        // parts, with the id list.
                        for (int j = 0; j < selectedObject.getString(AppConstants.defaultStrKey).split(",").length; j++) {
                            String tagName = selectedObject.getString(AppConstants.defaultStrKey).split(",")[j];
                            Tag tag = new Tag(tagName);
                            tag.layoutColor = ContextCompat.getColor(getApplicationContext(), R.color.colorGrey);
                            tag.tagTextSize = 10f;
                            tag.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                            tag.deleteIndicatorColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                            tag.isDeletable = true;

                            tagGroup.addTag(tag);
                        }

                        // With more than five picked ids, the tag area is capped at 200 pixels
                        // high and scrolls. The delete handler below restores wrap-content once
                        // the count drops to five or fewer.
                        if(selectedArray.size() > 5) {
                            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
                        }
                        final int pos = i;
                        tagGroup.setOnTagDeleteListener(

                                (v, tag, position) ->
                                {

                                    // Removes the same position from both lists, then writes the
                                    // rejoined lists back into this entry so a later render or the
                                    // done button sees the deletion.
                                    selectedArray.remove(position);
                                    selectedStrArray.remove(position);
                                    GeneralUtility.logInfo(selectedArray+"  "+selectedStrArray);
                                    if(selectedArray.size() <= 5)  {
                                        scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    }
                                    try {
                                        selections.getJSONObject(pos).put(AppConstants.defaultValue,GeneralUtility.joinList(selectedArray));
                                        selections.getJSONObject(pos).put(AppConstants.defaultStrKey,GeneralUtility.joinList(selectedStrArray));
                                    } catch (JSONException e) {
                                        reportJsonError(this.logTag,
                                                selections.toString(),
                                                e.toString());
                                        e.printStackTrace();
                                    }
                                    v.remove(position);

                                }

                        );
                    }
                    /**
                     * Add the filter row and open the selector when it is touched
                     */
                    final String selectorTitle = selectedObject.getString(AppConstants.title);
                    final String apiUrl = selectedObject.getString(AppConstants.api);
                    titleText.setText(selectorTitle);
                    container.addView(view);

                    // Copies of the loop index and flag so the touch lambda captures fixed values.
                    final int pos = i;
                    final boolean multiSelectFlag = multiSelect;
                    layoutForTouch.setOnTouchListener((layout, event) -> openSelector(
                            selectedObject,
                            apiUrl,
                            pos,
                            selectorTitle,
                            multiSelectFlag,
                            selectedArray,
                            selectedStrArray,
                            layout,
                            event
                    ));
                }
            }
        } catch (JSONException e) {
            // Missing keys or bad JSON anywhere stop the rebuild, so rows after the failing entry
            // are not added.
            GeneralUtility.sendErrorLog("", e, getApplicationContext() );
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralUtility.logInfo(selections.toString());
        // Runs after onActivityResult when returning from the selector, so the rows reflect the
        // newly saved selection.
        renderFilters();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the selector started in openSelector. The returned pos says which
        // entry of selections to update.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            selectedIds = data.getStringExtra(AppConstants.defaultStr);
            selectedNames = data.getStringExtra(AppConstants.defaultStr2);
            selectedIndex = data.getIntExtra(AppConstants.pos, 0);
            try {
                // Clearing happens only when the picked ids differ from the stored ones and the
                // changed entry has a dependChild key. For example, a new pick at index 0 resets
                // every later spinner whose basedNo is not the none value to "0".
                if (!selections.getJSONObject(selectedIndex).getString(AppConstants.defaultValue).equalsIgnoreCase(selectedIds)) {
                    if (selections.getJSONObject(selectedIndex).has(AppConstants.dependChild)) {
                        // The loop starts at selectedIndex itself, but the two puts after it
                        // overwrite that entry with the new pick.
                        for (int j = selectedIndex; j < selections.length(); j++) {
                            if (selections.getJSONObject(j).getString(AppConstants.control).equalsIgnoreCase(AppConstants.spinner)) {
                                if (!selections.getJSONObject(j).getString(AppConstants.basedNo).equalsIgnoreCase(AppConstants.noneValue)) {
                                    selections.getJSONObject(j).put(AppConstants.defaultValue, "0");
                                    selections.getJSONObject(j).put(AppConstants.defaultStrKey, "0");
                                }
                            }
                        }
                    }
                }
                selections.getJSONObject(selectedIndex).put(AppConstants.defaultValue, selectedIds);
                selections.getJSONObject(selectedIndex).put(AppConstants.defaultStrKey, selectedNames);
            } catch (JSONException e) {
                reportJsonError(logTag,
                        selections.toString(),
                        e.toString());
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on ACTION_UP and always returns true, so every touch event on the row is consumed.
     * The selector gets the current ids and names as both a joined string and lists, plus the
     * entry index to send back.
     */
    private boolean openSelector(JSONObject selectedObject, String apiUrl, int pos, String title, boolean multiSelect, ArrayList<String> selectedArray, ArrayList<String> selectedStrArray, View layout, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(ChangeCmpSiteYear.this, SitenameActivity.class);
            try {
                if (selectedObject.getString(AppConstants.basedNo).equalsIgnoreCase(AppConstants.noneValue)) {
                    intent.putExtra(AppConstants.api, apiUrl);
                } else {
                    if (!selectedObject.getString(AppConstants.basedNo).equalsIgnoreCase(AppConstants.noneValue)) {
                        // For a dependent entry, the parent value is appended as a query parameter
                        // named by basedNo, taken from the entry just before this one. For that
                        // reason a dependent entry cannot be at index 0.
                        intent.putExtra(AppConstants.api, apiUrl + "&" + selections.getJSONObject(pos).getString(AppConstants.basedNo) + "=" + selections.getJSONObject(pos - 1).getString(AppConstants.defaultValue));
                    }
                }
                intent.putExtra(AppConstants.title, title);
                intent.putExtra(AppConstants.isMulti, multiSelect);
                intent.putExtra(AppConstants.defaultValue, GeneralUtility.joinList(selectedArray));
                intent.putExtra(AppConstants.defArr, selectedArray);
                intent.putExtra(AppConstants.defArrStr, selectedStrArray);
                intent.putExtra(AppConstants.pos, pos);
                startActivityForResult(intent, 1);
            } catch (JSONException e) {
                reportJsonError(logTag,
                        selectedObject.toString(),
                        e.toString());
                e.printStackTrace();


            }

        }

        return true;
    }

    /**
     * Validation assumes entries 0, 1 and 2 are company, site and financial year, and an id of "0"
     * means unpicked. If any of them is missing or lacks a key, the JSONException is reported and
     * the activity still finishes with RESULT_OK, without the filter extra.
     */
    private void onDoneClick(View view) {
        Intent iReturnData = new Intent();
        if (selections != null) {
            try {
                if (selections.getJSONObject(0).getString(AppConstants.defaultValue).equalsIgnoreCase("0")) {
                    Toast.makeText(this, getString(R.string.please_select_company_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selections.getJSONObject(1).getString(AppConstants.defaultValue).equalsIgnoreCase("0")) {
                    Toast.makeText(this, getString(R.string.please_select_site_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selections.getJSONObject(2).getString(AppConstants.defaultValue).equalsIgnoreCase("0")) {
                    Toast.makeText(this, getString(R.string.please_select_financial_year), Toast.LENGTH_SHORT).show();
                    return;
                }
                iReturnData.putExtra(AppConstants.filter, selections.toString());
            } catch (JSONException e) {
                reportJsonError(logTag,
                        selections.toString(),
                        e.toString());
                e.printStackTrace();
            }
            setResult(RESULT_OK, iReturnData);
            finish();

        }
    }

    private void onNavigationClicked(View view){
        onBackPressed();
    }
}
