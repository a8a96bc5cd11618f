/*
 * Turns a list of JSON records into RecyclerView rows, and draws every row with one of twelve
 * layouts chosen by the single pattern name given at construction. getItemViewType maps that name
 * to a number, and onCreateViewHolder inflates the matching layout and wraps it in the holder
 * class that caches its views. onBindViewHolder then copies JSON fields into those views, mostly
 * hiding a view whose key is absent, blank, "null" or "none". Timestamps are parsed with the
 * SQL-style formatter and shown through two display formatters kept as shared fields. Some rows
 * get click listeners that call static helpers to rotate an arrow and show a remark, to expand a
 * comment, or to show a table of detail rows built during binding.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row's look comes from patternName alone, so one adapter instance never mixes layouts. The
 * holder classes are inner, non-static classes, so each holder keeps a reference to the adapter
 * that created it.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and sized in getItemCount. The
     * constructor stores the caller's own list reference, so the caller's later edits show up here
     * once RecyclerView is told to refresh. A null list gives zero rows in getItemCount.
     */
    public ArrayList<JSONObject> records;
    public ItemActionHandler actionHandler;
    /**
     * Pattern key compared case-insensitively in getItemViewType, so "LIST_PATTERN_ONE" and
     * "list_pattern_one" both pick layout 1. It is read for every item, so a null value makes
     * getItemViewType throw a NullPointerException as soon as the list lays out rows.
     */
    public String patternName;
    /**
     * Context passed in by the caller. onBindViewHolder uses it to resolve the pattern-three name
     * color and to create and inflate the pattern-ten detail rows. onCreateViewHolder takes its
     * inflater from the parent view group instead.
     */
    public Context context;
    /**
     * Flag shared by all pattern-ten binds. It is reset to false when one record's details table
     * starts and set true after the first detail entry, so the key titles row is filled from that
     * first entry only. RecyclerView binds one row at a time on the UI thread, so one record's
     * build ends before the next bind resets the flag.
     */
    public boolean detailsShown = false;
    /**
     * Display format with a 12-hour clock and an AM/PM marker. The literal comma after the year is
     * what the midnight branches split on: a stamp whose raw time is 00:00:00 shows only the text
     * before the comma, which is the day, month name and year. Month names follow the device's
     * default locale. SimpleDateFormat is not thread-safe, and these shared instances are used
     * only from the bind path.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a",Locale.getDefault());
    /**
     * Date-only display format, used for the "from to" text when a record has both date1 and
     * date2. The times in both stamps are left out of that range text.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
    /**
     * Input format for record timestamps: a four-digit year, month and day joined by hyphens, then
     * a space, then a 24-hour time. A raw time of 14:30:00 is later shown by dateTimeFormat as
     * 02:30 PM. Text whose start does not match throws ParseException, which the catch around the
     * whole bind handles.
     */
    public SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

    /**
     * Stores the caller's list and pattern name as given, with no copy and no checks. The pattern
     * name must equal one of the keys tested in getItemViewType for rows to get a layout.
     */
    public RecordListAdapter(Context context,ArrayList<JSONObject> data, String patternName) {

        // The same list object is kept, so getItemCount and onBindViewHolder read whatever it
        // holds at the moment RecyclerView asks.
        this.records = data;
        this.actionHandler = actionHandler;
        this.patternName = patternName;
        // Used later for color lookups and for building detail views, so it must stay valid for as
        // long as the adapter is attached.
        this.context = context;
    }


    /**
     * Builds the holder for a view type number produced by getItemViewType. Each case inflates its
     * layout and passes the root view to the holder class of that pattern. The holder constructor
     * looks up the layout's child views once, so later binds reuse those cached references instead
     * of searching the tree again.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view;
        // The inflater comes from the parent's context, so the row is inflated with the
        // RecyclerView's theme. Passing viewGroup with attachToRoot false lets the layout's own
        // width and height settings apply while RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Stays null until a case below assigns the holder for the requested type.
        RecyclerView.ViewHolder holder = null;
        switch (viewType)
        {
            // Types 1 to 10 pair each list_pattern layout with the holder of the same number.
            // Every ID a holder looks up must exist in its layout; an ID that is missing leaves
            // that holder field null.
            case 1:
                view = inflater.inflate(R.layout.layout_for_list_pattern_one, viewGroup, false);
                holder = new PatternOneHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.layout_for_list_pattern_two, viewGroup, false);
                holder = new PatternTwoHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.layout_for_list_pattern_three, viewGroup, false);
                holder = new PatternThreeHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.layout_for_list_pattern_four, viewGroup, false);
                holder = new PatternFourHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.layout_for_list_pattern_five, viewGroup, false);
                holder = new PatternFiveHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.layout_for_list_pattern_six, viewGroup, false);
                holder = new PatternSixHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.layout_for_list_pattern_seven, viewGroup, false);
                holder = new PatternSevenHolder(view);
                break;
            case 8:
                // The layout for type 8 is named layout_for_list_pattern_eighth, matching the
                // "list_pattern_eighth" key in getItemViewType.
                view = inflater.inflate(R.layout.layout_for_list_pattern_eighth, viewGroup, false);
                holder = new PatternEightHolder(view);
                break;
            case 9:
                view = inflater.inflate(R.layout.layout_for_list_pattern_nine, viewGroup, false);
                holder = new PatternNineHolder(view);
                break;
            case 10:
                view = inflater.inflate(R.layout.layout_for_list_pattern_ten, viewGroup, false);
                holder = new PatternTenHolder(view);
                break;
            case 11:
                // Type 11, chosen by the "simple_list" key, reuses the recyclerview_birthday_row
                // layout. BankNameHolder needs only the bankname text view from it.
                view = inflater.inflate(R.layout.recyclerview_birthday_row, viewGroup, false);
                holder = new BankNameHolder(view);
                break;
            case 12:
                // Type 12, chosen by "list_pattern_twolve", inflates the fuel layout. Its holder
                // also carries the remark section and the arrow that toggles it.
                view = inflater.inflate(R.layout.layout_for_list_pattern_fuel, viewGroup, false);
                holder = new FuelHolder(view);
                break;

            default:
                break;
        }
        // The holder returned here is what RecyclerView later passes to onBindViewHolder, with
        // this view type stored on it.
        return holder;
    }


    /**
     * Returns the same number for every position, because only patternName decides it.
     * RecyclerView passes that number to onCreateViewHolder and stores it on the holder, and
     * onBindViewHolder reads it back. For example, "list_pattern_ten" gives 10, so every row gets
     * a PatternTenHolder. A name that matches none of the keys gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        // Keys are tested in order with equalsIgnoreCase, and the first match wins; no two keys
        // are equal, so order does not change the result.
        if (patternName.equalsIgnoreCase("list_pattern_one")){
            return 1;
        } else if (patternName.equalsIgnoreCase("list_pattern_two")) {
            return 2;
        } else if (patternName.equalsIgnoreCase("list_pattern_three")) {
               return  3;
        } else if (patternName.equalsIgnoreCase("list_pattern_four")) {
               return  4;
        } else if(patternName.equalsIgnoreCase("list_pattern_five")) {
               return  5;
        } else if(patternName.equalsIgnoreCase("list_pattern_six")) {
               return  6;
        } else if(patternName.equalsIgnoreCase("list_pattern_seven")) {
               return  7;
        } else if(patternName.equalsIgnoreCase("list_pattern_eighth")) {
               // Type 8 is matched only by the exact key "list_pattern_eighth", apart from letter
               // case.
               return  8;
        } else if(patternName.equalsIgnoreCase("list_pattern_nine")) {
               return  9;
        } else if(patternName.equalsIgnoreCase("list_pattern_ten")) {
               return  10;
        }else if(patternName.equalsIgnoreCase("simple_list")) {
               // "simple_list" is the only key not in the list_pattern form; it maps to the
               // single-name layout of type 11.
               return  11;
        }
        else if(patternName.equalsIgnoreCase("list_pattern_twolve")) {
            // Type 12 is matched only by the exact key "list_pattern_twolve", apart from letter
            // case.
            return  12;
        }
        else
            return  -1;
    }

    /**
     * Fills one row from the record at this position, branching on the holder's stored view type.
     * Most fields follow one rule: when the key exists and its string is non-empty and not "null"
     * or "none" in any case, the text is set; otherwise the view is hidden. INVISIBLE keeps the
     * view's space and GONE closes it up. org.json getString turns numbers into text and a JSON
     * null into "null", which the check then rejects.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The position comes from RecyclerView and stays below getItemCount, as long as changes to
        // the list are reported to the adapter.
        JSONObject object = records.get(position);

        // One try wraps the entire switch. The first exception in a row, such as a missing color
        // key, a bad color string or an unparsable date, skips every later field of that row;
        // those views keep what they showed before, and the stack trace is printed.
        try
        {
            // The view type stored on the holder when it was created picks the case, so the cast
            // in each case matches the holder that onCreateViewHolder built.
            switch(holder.getItemViewType())
            {
                case 1:
                    // Pattern one fills five value and value-type pairs, two names, a voucher
                    // number, two colored labels and a date, and wires the arrow that shows
                    // remarkText.
                    PatternOneHolder patternOneHolder = (PatternOneHolder) holder;
                // Voucher number check, the template the other fields follow. has() guards against
                // the JSONException that getString throws for a missing key. The three string
                // tests then reject blank text and the literal words null and none, so a
                // voucher_no of "None" is hidden too, since equalsIgnoreCase ignores case.
                if(object.has("voucher_no"))
                {
                    if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                        patternOneHolder.voucherNoText.setText(object.getString("voucher_no"));
                    else
                        patternOneHolder.voucherNoText.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.voucherNoText.setVisibility(View.INVISIBLE);

                // name_1 and name_2 keep their space with INVISIBLE when hidden, so the row layout
                // does not shift when a name is missing.
                if(object.has("name_1"))
                {
                    if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                        patternOneHolder.name1Text.setText(object.getString("name_1"));
                    else
                        patternOneHolder.name1Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.name1Text.setVisibility(View.INVISIBLE);

                if(object.has("name_2"))
                {
                    if (!TextUtils.isEmpty(object.getString("name_2")) && !object.getString("name_2").equalsIgnoreCase("null") && !object.getString("name_2").equalsIgnoreCase("none"))
                        patternOneHolder.name2Text.setText(object.getString("name_2"));
                    else
                        patternOneHolder.name2Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.name2Text.setVisibility(View.INVISIBLE);

                // Labels use GONE rather than INVISIBLE, so a missing label frees its space in the
                // row. When label_1 is shown, label_1_color must also be present: getString throws
                // without it, and Color.parseColor throws IllegalArgumentException for text it
                // cannot read. Either failure ends the bind through the outer catch.
                if(object.has("label_1"))
                {
                    if (!TextUtils.isEmpty(object.getString("label_1")) && !object.getString("label_1").equalsIgnoreCase("null") && !object.getString("label_1").equalsIgnoreCase("none"))
                    {
                        patternOneHolder.label1Text.setText(object.getString("label_1"));
                        // Color.parseColor accepts #RRGGBB or #AARRGGBB hex or a color name it
                        // knows. The color is wrapped in a ColorStateList, so every state of the
                        // text view uses the same color.
                        patternOneHolder.label1Text.setTextColor(ColorStateList.valueOf(Color.parseColor(object.getString("label_1_color"))));
                    }
                    else
                        patternOneHolder.label1Text.setVisibility(View.GONE);
                }
                else
                    patternOneHolder.label1Text.setVisibility(View.GONE);

                // label_2 follows the same rule as label_1 and needs its own label_2_color key
                // when shown.
                if(object.has("label_2"))
                {
                    if (!TextUtils.isEmpty(object.getString("label_2")) && !object.getString("label_2").equalsIgnoreCase("null") && !object.getString("label_2").equalsIgnoreCase("none"))
                    {
                        patternOneHolder.label2Text.setText(object.getString("label_2"));
                        patternOneHolder.label2Text.setTextColor(ColorStateList.valueOf(Color.parseColor(object.getString("label_2_color"))));
                    }
                    else
                        patternOneHolder.label2Text.setVisibility(View.GONE);
                }
                else
                    patternOneHolder.label2Text.setVisibility(View.GONE);

                // Five value_type keys and then five value keys are each checked the same way and
                // bound to the views with the same number, so value_type_3 feeds valueType3Text
                // and value_3 feeds value3Text.
                if(object.has("value_type_1"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                        patternOneHolder.valueType1Text.setText(object.getString("value_type_1"));
                    else
                        patternOneHolder.valueType1Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.valueType1Text.setVisibility(View.INVISIBLE);

                if(object.has("value_type_2"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                        patternOneHolder.valueType2Text.setText(object.getString("value_type_2"));
                    else
                        patternOneHolder.valueType2Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.valueType2Text.setVisibility(View.INVISIBLE);

                if(object.has("value_type_3"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_type_3")) && !object.getString("value_type_3").equalsIgnoreCase("null") && !object.getString("value_type_3").equalsIgnoreCase("none"))
                        patternOneHolder.valueType3Text.setText(object.getString("value_type_3"));
                    else
                        patternOneHolder.valueType3Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.valueType3Text.setVisibility(View.INVISIBLE);

                if(object.has("value_type_4"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_type_4")) && !object.getString("value_type_4").equalsIgnoreCase("null") && !object.getString("value_type_4").equalsIgnoreCase("none"))
                        patternOneHolder.valueType4Text.setText(object.getString("value_type_4"));
                    else
                        patternOneHolder.valueType4Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.valueType4Text.setVisibility(View.INVISIBLE);

                if(object.has("value_type_5"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_type_5")) && !object.getString("value_type_5").equalsIgnoreCase("null") && !object.getString("value_type_5").equalsIgnoreCase("none"))
                        patternOneHolder.valueType5Text.setText(object.getString("value_type_5"));
                    else
                        patternOneHolder.valueType5Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.valueType5Text.setVisibility(View.INVISIBLE);

                // In this pattern the values are set as raw strings, with no unit prefix and no
                // number conversion, unlike value_1 in patterns two to seven.
                if(object.has("value_1"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none"))
                        patternOneHolder.value1Text.setText(object.getString("value_1"));
                    else
                        patternOneHolder.value1Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.value1Text.setVisibility(View.INVISIBLE);

                if(object.has("value_2"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_2")) && !object.getString("value_2").equalsIgnoreCase("null") && !object.getString("value_2").equalsIgnoreCase("none"))
                        patternOneHolder.value2Text.setText(object.getString("value_2"));
                    else
                        patternOneHolder.value2Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.value2Text.setVisibility(View.INVISIBLE);

                if(object.has("value_3"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_3")) && !object.getString("value_3").equalsIgnoreCase("null") && !object.getString("value_3").equalsIgnoreCase("none"))
                        patternOneHolder.value3Text.setText(object.getString("value_3"));
                    else
                        patternOneHolder.value3Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.value3Text.setVisibility(View.INVISIBLE);

                if(object.has("value_4"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_4")) && !object.getString("value_4").equalsIgnoreCase("null") && !object.getString("value_4").equalsIgnoreCase("none"))
                        patternOneHolder.value4Text.setText(object.getString("value_4"));
                    else
                        patternOneHolder.value4Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.value4Text.setVisibility(View.INVISIBLE);

                if(object.has("value_5"))
                {
                    if (!TextUtils.isEmpty(object.getString("value_5")) && !object.getString("value_5").equalsIgnoreCase("null") && !object.getString("value_5").equalsIgnoreCase("none"))
                        patternOneHolder.value5Text.setText(object.getString("value_5"));
                    else
                        patternOneHolder.value5Text.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.value5Text.setVisibility(View.INVISIBLE);

                // The date text depends on which stamps are present. With usable date1 and date2
                // it shows a date-only range. With date1 alone it shows the date, plus the time
                // unless the time is midnight. Both stamps go through sqlDateFormat, so each must
                // be in the year-month-day, 24-hour form.
                if(object.has("date1"))
                {
                    if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                    {
                        // If date2 exists but is empty, "null" or "none", neither inner branch
                        // runs and dateText keeps the text it already had. Only a record with no
                        // date2 key at all reaches the single-date branch.
                        if(object.has("date2"))
                        {
                            if (!TextUtils.isEmpty(object.getString("date2")) && !object.getString("date2").equalsIgnoreCase("null") && !object.getString("date2").equalsIgnoreCase("none"))
                            {
                                // Both stamps are parsed before any text is set, so a bad date2 or
                                // date1 leaves the size and text unchanged and goes to the outer
                                // catch.
                                Date dateTo = sqlDateFormat.parse(object.getString("date2"));
                                Date dateFrom = sqlDateFormat.parse(object.getString("date1"));
                                // TextView.setTextSize with a single float argument uses scaled
                                // pixels, so 12 means 12sp. The range string is longer than one
                                // date.
                                patternOneHolder.dateText.setTextSize(12);
                                // Times are dropped. A date1 at 09:15:00 and a date2 at 18:00:00
                                // still give "dd MMM yyyy to dd MMM yyyy", with the day, month
                                // name and year of each.
                                patternOneHolder.dateText.setText(dateFormat.format(dateFrom) + " to " + dateFormat.format(dateTo));
                            }
                        }
                        else
                        {
                            // The raw string is split on spaces so that part[1] is the time text.
                            // A date1 with no space gives a one-element array, and part[1] throws
                            // ArrayIndexOutOfBoundsException, which the outer catch handles.
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            // A raw time of 00:00:00 is treated as no time given. The formatted
                            // "dd MMM yyyy, 12:00 AM" is cut at its comma and shows as "dd MMM
                            // yyyy". Any other time, such as 14:30:00, keeps the full "dd MMM
                            // yyyy, 02:30 PM". The test is on the raw string, so midnight must be
                            // written exactly as 00:00:00.
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternOneHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternOneHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                    }
                    else
                        patternOneHolder.dateText.setVisibility(View.INVISIBLE);
                }
                else
                    patternOneHolder.dateText.setVisibility(View.INVISIBLE);

                // The listener is set again on each bind and replaces the one from the holder's
                // previous record. The lambda captures this holder, so the helper toggles the
                // remark and rotates the arrow of the clicked row only.
                patternOneHolder.arrowDownView.setOnClickListener(view -> {
                    animateArrowToggle(patternOneHolder, view);
                });
                break;
                case 2:
                    // Pattern two shows a voucher number, one name, one value with a unit prefix,
                    // comment_2, one value type and a date.
                    PatternTwoHolder patternTwoHolder = (PatternTwoHolder) holder;

                    if(object.has("voucher_no"))
                    {
                        if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                            patternTwoHolder.voucherNoText.setText(object.getString("voucher_no"));
                        else
                            patternTwoHolder.voucherNoText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTwoHolder.voucherNoText.setVisibility(View.INVISIBLE);

                    // name_1 is the only name bound in this pattern; a missing one keeps its
                    // space.
                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternTwoHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternTwoHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTwoHolder.name1Text.setVisibility(View.INVISIBLE);

                    // value_1 gets a unit prefix chosen from value_unit_1, and its number text
                    // goes through GeneralUtility.toIntegerString. A unit of "Rs." in any case
                    // gives "₹ " plus the number. Another unit such as "kg" gives "kg " plus the
                    // number. A blank, "null" or "none" unit gives the number alone. A record with
                    // no value_unit_1 key falls back to the rupee prefix.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternTwoHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                    else
                                        patternTwoHolder.value1Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                }
                                else
                                    patternTwoHolder.value1Text.setText(GeneralUtility.toIntegerString(object.getString("value_1")));
                            } else
                                patternTwoHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                        }
                        else
                            patternTwoHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTwoHolder.value1Text.setVisibility(View.INVISIBLE);

                    // comment_2 is shown as given, and a hidden comment keeps its space through
                    // INVISIBLE.
                    if(object.has("comment_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("comment_2")) && !object.getString("comment_2").equalsIgnoreCase("null") && !object.getString("comment_2").equalsIgnoreCase("none"))
                            patternTwoHolder.comment2Text.setText(object.getString("comment_2"));
                        else
                            patternTwoHolder.comment2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTwoHolder.comment2Text.setVisibility(View.INVISIBLE);

                    // Only value_type_1 is bound here, to sit with the single prefixed value.
                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternTwoHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternTwoHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTwoHolder.valueType1Text.setVisibility(View.INVISIBLE);


                    // Same range-or-single date logic as pattern one. Here the date2 test is split
                    // into two nested ifs, which give the same result as the single condition used
                    // there.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            if(object.has("date2"))
                            {
                                if (!TextUtils.isEmpty(object.getString("date2")) && !object.getString("date2").equalsIgnoreCase("null"))
                                {
                                    if (!object.getString("date2").equalsIgnoreCase("none"))
                                    {
                                        Date dateTo = sqlDateFormat.parse(object.getString("date2"));
                                        Date dateFrom = sqlDateFormat.parse(object.getString("date1"));
                                        patternTwoHolder.dateText.setTextSize(12);
                                        patternTwoHolder.dateText.setText(dateFormat.format(dateFrom) + " to " + dateFormat.format(dateTo));
                                    }
                                }
                            }
                            else
                            {
                                String rawDate = object.getString("date1");
                                String[] part = rawDate.split(" ");
                                String rawTime = part[1];
                                Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                                if (rawTime.equalsIgnoreCase("00:00:00"))
                                    patternTwoHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                                else
                                    patternTwoHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                            }
                        }
                        else
                            patternTwoHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTwoHolder.dateText.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    // Pattern three adds a second value, additional info, two comments and two
                    // colored labels, and restyles the name when there is no voucher number.
                    PatternThreeHolder patternThreeHolder = (PatternThreeHolder) holder;

                    if(object.has("voucher_no"))
                    {
                        if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                            patternThreeHolder.voucherNoText.setText(object.getString("voucher_no"));
                        else
                        {
                            // With no usable voucher number, name_1 is restyled to 16sp in the
                            // blackdull color. This runs before name_1 is bound, so the style is
                            // applied even if name_1 is hidden a few lines later.
                            patternThreeHolder.voucherNoText.setVisibility(View.INVISIBLE);
                            patternThreeHolder.name1Text.setTextSize(16);
                            // ContextCompat.getColor resolves the color resource through the
                            // adapter's context and returns a plain color int.
                            patternThreeHolder.name1Text.setTextColor(ContextCompat.getColor(context, R.color.blackdull));
                        }
                    }
                    else
                    {
                        patternThreeHolder.voucherNoText.setVisibility(View.INVISIBLE);
                        patternThreeHolder.name1Text.setTextSize(16);
                        patternThreeHolder.name1Text.setTextColor(ContextCompat.getColor(context, R.color.blackdull));
                    }

                    // The name is bound after the voucher block, so any restyling above is already
                    // in place when the text is set.
                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternThreeHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternThreeHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.name1Text.setVisibility(View.INVISIBLE);

                    // name_2 and value_type_2 use GONE here, so their space collapses when
                    // missing; the other patterns hide names with INVISIBLE.
                    if(object.has("name_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_2")) && !object.getString("name_2").equalsIgnoreCase("null") && !object.getString("name_2").equalsIgnoreCase("none"))
                            patternThreeHolder.name2Text.setText(object.getString("name_2"));
                        else
                            patternThreeHolder.name2Text.setVisibility(View.GONE);
                    }
                    else
                        patternThreeHolder.name2Text.setVisibility(View.GONE);

                    // value_type_1 keeps its space when hidden, unlike value_type_2 just below.
                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternThreeHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternThreeHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternThreeHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternThreeHolder.valueType2Text.setVisibility(View.GONE);
                    }
                    else
                        patternThreeHolder.valueType2Text.setVisibility(View.GONE);

                    // Same unit rules as pattern two's value_1: "Rs." gives the rupee sign,
                    // another unit is written before the number, and no key gives the rupee
                    // default.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternThreeHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                    else
                                        patternThreeHolder.value1Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                }
                                else
                                    patternThreeHolder.value1Text.setText(GeneralUtility.toIntegerString(object.getString("value_1")));
                            } else
                                patternThreeHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                        }
                        else
                            patternThreeHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.value1Text.setVisibility(View.INVISIBLE);

                    // value_2 uses value_1's prefix rules only when value_unit_2 is usable. "Rs."
                    // gives "₹ " and the converted number, and another unit gives that unit and
                    // the converted number. With no key or a blank unit, the raw value_2 text is
                    // shown with no prefix and without toIntegerString. A missing value_2 is GONE.
                    if(object.has("value_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_2")) && !object.getString("value_2").equalsIgnoreCase("null") && !object.getString("value_2").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_2")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_2")) && !object.getString("value_unit_2").equalsIgnoreCase("null") && !object.getString("value_unit_2").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_2").equalsIgnoreCase("Rs."))
                                        patternThreeHolder.value2Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_2")));
                                    else
                                        patternThreeHolder.value2Text.setText(object.getString("value_unit_2") + " " + GeneralUtility.toIntegerString(object.getString("value_2")));
                                }
                                else
                                    patternThreeHolder.value2Text.setText(object.getString("value_2"));
                            } else
                                patternThreeHolder.value2Text.setText(object.getString("value_2"));
                        }
                        else
                            patternThreeHolder.value2Text.setVisibility(View.GONE);
                    }
                    else
                        patternThreeHolder.value2Text.setVisibility(View.GONE);

                    // additional_info is plain text, hidden with INVISIBLE when blank, "null" or
                    // "none".
                    if(object.has("additional_info"))
                    {
                        if (!TextUtils.isEmpty(object.getString("additional_info")) && !object.getString("additional_info").equalsIgnoreCase("null") && !object.getString("additional_info").equalsIgnoreCase("none"))
                            patternThreeHolder.additionalInfoText.setText(object.getString("additional_info"));
                        else
                            patternThreeHolder.additionalInfoText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.additionalInfoText.setVisibility(View.INVISIBLE);

                    // comment_1 goes into an ExpandableTextView, which the click listener bound
                    // below switches between collapsed and expanded.
                    if(object.has("comment_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("comment_1")) && !object.getString("comment_1").equalsIgnoreCase("null") && !object.getString("comment_1").equalsIgnoreCase("none"))
                            patternThreeHolder.comment1View.setText(object.getString("comment_1"));
                        else
                            patternThreeHolder.comment1View.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.comment1View.setVisibility(View.INVISIBLE);

                    if(object.has("comment_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("comment_2")) && !object.getString("comment_2").equalsIgnoreCase("null") && !object.getString("comment_2").equalsIgnoreCase("none"))
                            patternThreeHolder.comment2Text.setText(object.getString("comment_2"));
                        else
                            patternThreeHolder.comment2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.comment2Text.setVisibility(View.INVISIBLE);

                    // Labels follow pattern one: a shown label needs its matching _color key, and
                    // a missing label is GONE.
                    if(object.has("label_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("label_1")) && !object.getString("label_1").equalsIgnoreCase("null") && !object.getString("label_1").equalsIgnoreCase("none"))
                        {
                            patternThreeHolder.label1Text.setText(object.getString("label_1"));
                            patternThreeHolder.label1Text.setTextColor(ColorStateList.valueOf(Color.parseColor(object.getString("label_1_color"))));
                        }
                        else
                            patternThreeHolder.label1Text.setVisibility(View.GONE);
                    }
                    else
                        patternThreeHolder.label1Text.setVisibility(View.GONE);

                    if(object.has("label_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("label_2")) && !object.getString("label_2").equalsIgnoreCase("null") && !object.getString("label_2").equalsIgnoreCase("none"))
                        {
                            patternThreeHolder.label2Text.setText(object.getString("label_2"));
                            patternThreeHolder.label2Text.setTextColor(ColorStateList.valueOf(Color.parseColor(object.getString("label_2_color"))));
                        }
                        else
                            patternThreeHolder.label2Text.setVisibility(View.GONE);
                    }
                    else
                        patternThreeHolder.label2Text.setVisibility(View.GONE);

                    // Same date handling as pattern one, including the single-date branch only for
                    // records with no date2 key.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            if(object.has("date2"))
                            {
                                if (!TextUtils.isEmpty(object.getString("date2")) && !object.getString("date2").equalsIgnoreCase("null") && !object.getString("date2").equalsIgnoreCase("none"))
                                {
                                    Date dateTo = sqlDateFormat.parse(object.getString("date2"));
                                    Date dateFrom = sqlDateFormat.parse(object.getString("date1"));
                                    patternThreeHolder.dateText.setTextSize(12);
                                    patternThreeHolder.dateText.setText(dateFormat.format(dateFrom) + " to " + dateFormat.format(dateTo));
                                }
                            }
                            else
                            {
                                String rawDate = object.getString("date1");
                                String[] part = rawDate.split(" ");
                                String rawTime = part[1];
                                Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                                if (rawTime.equalsIgnoreCase("00:00:00"))
                                    patternThreeHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                                else
                                    patternThreeHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                            }
                        }
                        else
                            patternThreeHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternThreeHolder.dateText.setVisibility(View.INVISIBLE);

                    // The comment view itself is the click target, and toggleExpand flips its
                    // expanded state for this holder only.
                    patternThreeHolder.comment1View.setOnClickListener(view -> {
                        toggleExpand(patternThreeHolder, view);
                    });
                    break;
                case 4:
                    // Pattern four binds a voucher number, one name, one prefixed value, two value
                    // types and a date.
                    PatternFourHolder patternFourHolder = (PatternFourHolder) holder;

                    if(object.has("voucher_no"))
                    {
                        if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                            patternFourHolder.voucherNoText.setText(object.getString("voucher_no"));
                        else
                            patternFourHolder.voucherNoText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFourHolder.voucherNoText.setVisibility(View.INVISIBLE);

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternFourHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternFourHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFourHolder.name1Text.setVisibility(View.INVISIBLE);

                    // Same unit rules as pattern two's value_1, so a record with no value_unit_1
                    // key still shows the rupee prefix.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternFourHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                    else
                                        patternFourHolder.value1Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                }
                                else
                                    patternFourHolder.value1Text.setText(GeneralUtility.toIntegerString(object.getString("value_1")));
                            } else
                                patternFourHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                        }
                        else
                            patternFourHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFourHolder.value1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternFourHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternFourHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFourHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    // value_type_2 keeps its space when hidden in this pattern.
                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternFourHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternFourHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFourHolder.valueType2Text.setVisibility(View.INVISIBLE);


                    // The date2 test is nested in two ifs as in pattern two, with the same result
                    // as pattern one's single condition.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            if(object.has("date2"))
                            {
                                if (!TextUtils.isEmpty(object.getString("date2")) && !object.getString("date2").equalsIgnoreCase("null"))
                                {
                                    if (!object.getString("date2").equalsIgnoreCase("none"))
                                    {
                                        Date dateTo = sqlDateFormat.parse(object.getString("date2"));
                                        Date dateFrom = sqlDateFormat.parse(object.getString("date1"));
                                        patternFourHolder.dateText.setTextSize(12);
                                        patternFourHolder.dateText.setText(dateFormat.format(dateFrom) + " to " + dateFormat.format(dateTo));
                                    }
                                }
                            }
                            else
                            {
                                String rawDate = object.getString("date1");
                                String[] part = rawDate.split(" ");
                                String rawTime = part[1];
                                Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                                if (rawTime.equalsIgnoreCase("00:00:00"))
                                    patternFourHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                                else
                                    patternFourHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                            }
                        }
                        else
                            patternFourHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFourHolder.dateText.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    // Pattern five shows date1 and date2 in separate views instead of as a range,
                    // together with two prefixed values.
                    PatternFiveHolder patternFiveHolder = (PatternFiveHolder) holder;

                    if(object.has("voucher_no"))
                    {
                        if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                            patternFiveHolder.voucherNoText.setText(object.getString("voucher_no"));
                        else
                            patternFiveHolder.voucherNoText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.voucherNoText.setVisibility(View.INVISIBLE);

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternFiveHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternFiveHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.name1Text.setVisibility(View.INVISIBLE);

                    // name_2 is hidden with INVISIBLE here, so the row keeps its height when the
                    // second name is missing.
                    if(object.has("name_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_2")) && !object.getString("name_2").equalsIgnoreCase("null") && !object.getString("name_2").equalsIgnoreCase("none"))
                            patternFiveHolder.name2Text.setText(object.getString("name_2"));
                        else
                            patternFiveHolder.name2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.name2Text.setVisibility(View.INVISIBLE);

                    // value_1 uses the shared unit rules: a "Rs." unit or no unit key gives "₹ ",
                    // and another unit is written before the converted number.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternFiveHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                    else
                                        patternFiveHolder.value1Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                }
                                else
                                    patternFiveHolder.value1Text.setText(GeneralUtility.toIntegerString(object.getString("value_1")));
                            } else
                                patternFiveHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                        }
                        else
                            patternFiveHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.value1Text.setVisibility(View.INVISIBLE);

                    // value_2 takes its prefix from value_unit_1, the same key as value_1, so both
                    // values share one unit. With no value_unit_1 key, both get the rupee prefix.
                    if(object.has("value_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_2")) && !object.getString("value_2").equalsIgnoreCase("null") && !object.getString("value_2").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternFiveHolder.value2Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_2")));
                                    else
                                        patternFiveHolder.value2Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_2")));
                                }
                                else
                                    patternFiveHolder.value2Text.setText(GeneralUtility.toIntegerString(object.getString("value_2")));
                            } else
                                patternFiveHolder.value2Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_2")));
                        }
                        else
                            patternFiveHolder.value2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.value2Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternFiveHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternFiveHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternFiveHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternFiveHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.valueType2Text.setVisibility(View.INVISIBLE);

                    // Each date is formatted alone with the midnight rule: a stamp at 00:00:00
                    // shows only its date part, and any other time shows the date and the 12-hour
                    // time.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternFiveHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternFiveHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternFiveHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.dateText.setVisibility(View.INVISIBLE);

                    // date2 goes to its own view with the same rules. An empty, "null" or "none"
                    // date2 hides only date2Text, and the parse or split of date1 above has
                    // already run.
                    if(object.has("date2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date2")) && !object.getString("date2").equalsIgnoreCase("null") && !object.getString("date2").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date2");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date2"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternFiveHolder.date2Text.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternFiveHolder.date2Text.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternFiveHolder.date2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternFiveHolder.date2Text.setVisibility(View.INVISIBLE);
                    break;
                case 6:
                    // Pattern six binds a voucher number, two names, one prefixed value, two value
                    // types and a single date.
                    PatternSixHolder patternSixHolder = (PatternSixHolder) holder;

                    if(object.has("voucher_no"))
                    {
                        if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                            patternSixHolder.voucherNoText.setText(object.getString("voucher_no"));
                        else
                            patternSixHolder.voucherNoText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSixHolder.voucherNoText.setVisibility(View.INVISIBLE);

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternSixHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternSixHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSixHolder.name1Text.setVisibility(View.INVISIBLE);

                    // name_2 collapses with GONE when missing, as in pattern three.
                    if(object.has("name_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_2")) && !object.getString("name_2").equalsIgnoreCase("null") && !object.getString("name_2").equalsIgnoreCase("none"))
                            patternSixHolder.name2Text.setText(object.getString("name_2"));
                        else
                            patternSixHolder.name2Text.setVisibility(View.GONE);
                    }
                    else
                        patternSixHolder.name2Text.setVisibility(View.GONE);

                    // Same prefix rules as pattern two, applied to the only value in this layout.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none")) {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternSixHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                    else
                                        patternSixHolder.value1Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                }
                                else
                                    patternSixHolder.value1Text.setText(GeneralUtility.toIntegerString(object.getString("value_1")));
                            } else
                                patternSixHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                        }
                        else
                            patternSixHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSixHolder.value1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternSixHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternSixHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSixHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternSixHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternSixHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSixHolder.valueType2Text.setVisibility(View.INVISIBLE);

                    // Only date1 is read; a date2 key in the record is not shown by this pattern.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternSixHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternSixHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternSixHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSixHolder.dateText.setVisibility(View.INVISIBLE);
                    break;
                case 7:
                    // Pattern seven adds comment_1 as plain text to the pattern-six fields, and
                    // hides a missing name_2 with INVISIBLE so its space stays.
                    PatternSevenHolder patternSevenHolder = (PatternSevenHolder) holder;

                    if(object.has("voucher_no"))
                    {
                        if (!TextUtils.isEmpty(object.getString("voucher_no")) && !object.getString("voucher_no").equalsIgnoreCase("null") && !object.getString("voucher_no").equalsIgnoreCase("none"))
                            patternSevenHolder.voucherNoText.setText(object.getString("voucher_no"));
                        else
                            patternSevenHolder.voucherNoText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.voucherNoText.setVisibility(View.INVISIBLE);

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternSevenHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternSevenHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.name1Text.setVisibility(View.INVISIBLE);

                    if(object.has("name_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_2")) && !object.getString("name_2").equalsIgnoreCase("null") && !object.getString("name_2").equalsIgnoreCase("none"))
                        {
                            patternSevenHolder.name2Text.setText(object.getString("name_2"));
                        }
                        else
                            patternSevenHolder.name2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.name2Text.setVisibility(View.INVISIBLE);

                    // comment_1 here is a plain TextView, not the expandable view of pattern
                    // three, and no click toggle is wired for it.
                    if(object.has("comment_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("comment_1")) && !object.getString("comment_1").equalsIgnoreCase("null") && !object.getString("comment_1").equalsIgnoreCase("none"))
                            patternSevenHolder.comment1Text.setText(object.getString("comment_1"));
                        else
                            patternSevenHolder.comment1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.comment1Text.setVisibility(View.INVISIBLE);

                    // The value gets the same prefix rules as in the earlier patterns; a blank
                    // unit shows the converted number with no prefix.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none"))
                        {
                            if (object.has("value_unit_1")) {
                                if (!TextUtils.isEmpty(object.getString("value_unit_1")) && !object.getString("value_unit_1").equalsIgnoreCase("null") && !object.getString("value_unit_1").equalsIgnoreCase("none")) {
                                    if (object.getString("value_unit_1").equalsIgnoreCase("Rs."))
                                        patternSevenHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                    else
                                        patternSevenHolder.value1Text.setText(object.getString("value_unit_1") + " " + GeneralUtility.toIntegerString(object.getString("value_1")));
                                }
                                else
                                    patternSevenHolder.value1Text.setText(GeneralUtility.toIntegerString(object.getString("value_1")));
                            } else
                                patternSevenHolder.value1Text.setText("₹ " + GeneralUtility.toIntegerString(object.getString("value_1")));
                        }
                        else
                            patternSevenHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.value1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternSevenHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternSevenHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternSevenHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternSevenHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.valueType2Text.setVisibility(View.INVISIBLE);

                    // Single date with the midnight rule; a date1 without a space between date and
                    // time throws in the split and ends the bind.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternSevenHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternSevenHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternSevenHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternSevenHolder.dateText.setVisibility(View.INVISIBLE);

                    break;
                case 8:
                    // Pattern eight has no voucher number. It fills value and value_type keys 4 to
                    // 7 as raw text, next to a name and a single date.
                    PatternEightHolder patternEightHolder = (PatternEightHolder) holder;

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternEightHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternEightHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.name1Text.setVisibility(View.INVISIBLE);

                    // The date is bound before the values, so an unreadable date1 leaves all value
                    // views of this row with their previous text.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternEightHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternEightHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternEightHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.dateText.setVisibility(View.INVISIBLE);

                    // Values 4 to 7 are set as given, with no unit prefix and no number
                    // conversion.
                    if(object.has("value_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_4")) && !object.getString("value_4").equalsIgnoreCase("null") && !object.getString("value_4").equalsIgnoreCase("none"))
                            patternEightHolder.value4Text.setText(object.getString("value_4"));
                        else
                            patternEightHolder.value4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.value4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_5")) && !object.getString("value_5").equalsIgnoreCase("null") && !object.getString("value_5").equalsIgnoreCase("none"))
                            patternEightHolder.value5Text.setText(object.getString("value_5"));
                        else
                            patternEightHolder.value5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.value5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_6")) && !object.getString("value_6").equalsIgnoreCase("null") && !object.getString("value_6").equalsIgnoreCase("none"))
                            patternEightHolder.value6Text.setText(object.getString("value_6"));
                        else
                            patternEightHolder.value6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.value6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_7")) && !object.getString("value_7").equalsIgnoreCase("null") && !object.getString("value_7").equalsIgnoreCase("none"))
                            patternEightHolder.value7Text.setText(object.getString("value_7"));
                        else
                            patternEightHolder.value7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.value7Text.setVisibility(View.INVISIBLE);


                    // Each value type is bound to the view with the same number, so value_type_4
                    // labels value_4.
                    if(object.has("value_type_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_4")) && !object.getString("value_type_4").equalsIgnoreCase("null") && !object.getString("value_type_4").equalsIgnoreCase("none"))
                            patternEightHolder.valueType4Text.setText(object.getString("value_type_4"));
                        else
                            patternEightHolder.valueType4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.valueType4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_5")) && !object.getString("value_type_5").equalsIgnoreCase("null") && !object.getString("value_type_5").equalsIgnoreCase("none"))
                            patternEightHolder.valueType5Text.setText(object.getString("value_type_5"));
                        else
                            patternEightHolder.valueType5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.valueType5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_6")) && !object.getString("value_type_6").equalsIgnoreCase("null") && !object.getString("value_type_6").equalsIgnoreCase("none"))
                            patternEightHolder.valueType6Text.setText(object.getString("value_type_6"));
                        else
                            patternEightHolder.valueType6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.valueType6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_7")) && !object.getString("value_type_7").equalsIgnoreCase("null") && !object.getString("value_type_7").equalsIgnoreCase("none"))
                            patternEightHolder.valueType7Text.setText(object.getString("value_type_7"));
                        else
                            patternEightHolder.valueType7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternEightHolder.valueType7Text.setVisibility(View.INVISIBLE);
                    break;
                case 9:
                    // Pattern nine binds value keys 2 to 7 and value_type keys 1 to 7 as raw text,
                    // together with a name and a single date.
                    PatternNineHolder patternNineHolder = (PatternNineHolder) holder;

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternNineHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternNineHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.name1Text.setVisibility(View.INVISIBLE);

                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternNineHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternNineHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternNineHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.dateText.setVisibility(View.INVISIBLE);

                    // There is no value_1 in this pattern, so value_type_1 is shown without a
                    // matching value key.
                    if(object.has("value_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_2")) && !object.getString("value_2").equalsIgnoreCase("null") && !object.getString("value_2").equalsIgnoreCase("none"))
                            patternNineHolder.value2Text.setText(object.getString("value_2"));
                        else
                            patternNineHolder.value2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.value2Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_3")) && !object.getString("value_3").equalsIgnoreCase("null") && !object.getString("value_3").equalsIgnoreCase("none"))
                            patternNineHolder.value3Text.setText(object.getString("value_3"));
                        else
                            patternNineHolder.value3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.value3Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_4")) && !object.getString("value_4").equalsIgnoreCase("null") && !object.getString("value_4").equalsIgnoreCase("none"))
                            patternNineHolder.value4Text.setText(object.getString("value_4"));
                        else
                            patternNineHolder.value4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.value4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_5")) && !object.getString("value_5").equalsIgnoreCase("null") && !object.getString("value_5").equalsIgnoreCase("none"))
                            patternNineHolder.value5Text.setText(object.getString("value_5"));
                        else
                            patternNineHolder.value5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.value5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_6")) && !object.getString("value_6").equalsIgnoreCase("null") && !object.getString("value_6").equalsIgnoreCase("none"))
                            patternNineHolder.value6Text.setText(object.getString("value_6"));
                        else
                            patternNineHolder.value6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.value6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_7")) && !object.getString("value_7").equalsIgnoreCase("null") && !object.getString("value_7").equalsIgnoreCase("none"))
                            patternNineHolder.value7Text.setText(object.getString("value_7"));
                        else
                            patternNineHolder.value7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.value7Text.setVisibility(View.INVISIBLE);

                    // The seven value types are checked in ascending order, the same order as the
                    // holder's lookups.
                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternNineHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternNineHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternNineHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternNineHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType2Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_3")) && !object.getString("value_type_3").equalsIgnoreCase("null") && !object.getString("value_type_3").equalsIgnoreCase("none"))
                            patternNineHolder.valueType3Text.setText(object.getString("value_type_3"));
                        else
                            patternNineHolder.valueType3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType3Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_4")) && !object.getString("value_type_4").equalsIgnoreCase("null") && !object.getString("value_type_4").equalsIgnoreCase("none"))
                            patternNineHolder.valueType4Text.setText(object.getString("value_type_4"));
                        else
                            patternNineHolder.valueType4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_5")) && !object.getString("value_type_5").equalsIgnoreCase("null") && !object.getString("value_type_5").equalsIgnoreCase("none"))
                            patternNineHolder.valueType5Text.setText(object.getString("value_type_5"));
                        else
                            patternNineHolder.valueType5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_6")) && !object.getString("value_type_6").equalsIgnoreCase("null") && !object.getString("value_type_6").equalsIgnoreCase("none"))
                            patternNineHolder.valueType6Text.setText(object.getString("value_type_6"));
                        else
                            patternNineHolder.valueType6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_7")) && !object.getString("value_type_7").equalsIgnoreCase("null") && !object.getString("value_type_7").equalsIgnoreCase("none"))
                            patternNineHolder.valueType7Text.setText(object.getString("value_type_7"));
                        else
                            patternNineHolder.valueType7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternNineHolder.valueType7Text.setVisibility(View.INVISIBLE);
                    break;
                case 10:
                    // Pattern ten binds eight value and value-type pairs as raw text. It then
                    // builds a details table from the record's details array and wires the
                    // drop-down that shows it.
                    PatternTenHolder patternTenHolder = (PatternTenHolder) holder;

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            patternTenHolder.name1Text.setText(object.getString("name_1"));
                        else
                            patternTenHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.name1Text.setVisibility(View.INVISIBLE);

                    // The date comes before the values, so a bad date1 also skips the details
                    // table below, and docView is not hidden.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            String rawDate = object.getString("date1");
                            String[] part = rawDate.split(" ");
                            String rawTime = part[1];
                            Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                            if (rawTime.equalsIgnoreCase("00:00:00"))
                                patternTenHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                            else
                                patternTenHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                        }
                        else
                            patternTenHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.dateText.setVisibility(View.INVISIBLE);

                    // value_1 to value_8 are raw strings here; none goes through the unit prefix
                    // rules.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none"))
                            patternTenHolder.value1Text.setText(object.getString("value_1"));
                        else
                            patternTenHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_2")) && !object.getString("value_2").equalsIgnoreCase("null") && !object.getString("value_2").equalsIgnoreCase("none"))
                            patternTenHolder.value2Text.setText(object.getString("value_2"));
                        else
                            patternTenHolder.value2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value2Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_3")) && !object.getString("value_3").equalsIgnoreCase("null") && !object.getString("value_3").equalsIgnoreCase("none"))
                            patternTenHolder.value3Text.setText(object.getString("value_3"));
                        else
                            patternTenHolder.value3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value3Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_4")) && !object.getString("value_4").equalsIgnoreCase("null") && !object.getString("value_4").equalsIgnoreCase("none"))
                            patternTenHolder.value4Text.setText(object.getString("value_4"));
                        else
                            patternTenHolder.value4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_5")) && !object.getString("value_5").equalsIgnoreCase("null") && !object.getString("value_5").equalsIgnoreCase("none"))
                            patternTenHolder.value5Text.setText(object.getString("value_5"));
                        else
                            patternTenHolder.value5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_6")) && !object.getString("value_6").equalsIgnoreCase("null") && !object.getString("value_6").equalsIgnoreCase("none"))
                            patternTenHolder.value6Text.setText(object.getString("value_6"));
                        else
                            patternTenHolder.value6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_7")) && !object.getString("value_7").equalsIgnoreCase("null") && !object.getString("value_7").equalsIgnoreCase("none"))
                            patternTenHolder.value7Text.setText(object.getString("value_7"));
                        else
                            patternTenHolder.value7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value7Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_8"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_8")) && !object.getString("value_8").equalsIgnoreCase("null") && !object.getString("value_8").equalsIgnoreCase("none"))
                            patternTenHolder.value8Text.setText(object.getString("value_8"));
                        else
                            patternTenHolder.value8Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.value8Text.setVisibility(View.INVISIBLE);

                    // value_type_1 to value_type_8 pair by number with the eight values above.
                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            patternTenHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            patternTenHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            patternTenHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            patternTenHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType2Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_3")) && !object.getString("value_type_3").equalsIgnoreCase("null") && !object.getString("value_type_3").equalsIgnoreCase("none"))
                            patternTenHolder.valueType3Text.setText(object.getString("value_type_3"));
                        else
                            patternTenHolder.valueType3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType3Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_4")) && !object.getString("value_type_4").equalsIgnoreCase("null") && !object.getString("value_type_4").equalsIgnoreCase("none"))
                            patternTenHolder.valueType4Text.setText(object.getString("value_type_4"));
                        else
                            patternTenHolder.valueType4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_5")) && !object.getString("value_type_5").equalsIgnoreCase("null") && !object.getString("value_type_5").equalsIgnoreCase("none"))
                            patternTenHolder.valueType5Text.setText(object.getString("value_type_5"));
                        else
                            patternTenHolder.valueType5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_6")) && !object.getString("value_type_6").equalsIgnoreCase("null") && !object.getString("value_type_6").equalsIgnoreCase("none"))
                            patternTenHolder.valueType6Text.setText(object.getString("value_type_6"));
                        else
                            patternTenHolder.valueType6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_7")) && !object.getString("value_type_7").equalsIgnoreCase("null") && !object.getString("value_type_7").equalsIgnoreCase("none"))
                            patternTenHolder.valueType7Text.setText(object.getString("value_type_7"));
                        else
                            patternTenHolder.valueType7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType7Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_8"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_8")) && !object.getString("value_type_8").equalsIgnoreCase("null") && !object.getString("value_type_8").equalsIgnoreCase("none"))
                            patternTenHolder.valueType8Text.setText(object.getString("value_type_8"));
                        else
                            patternTenHolder.valueType8Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        patternTenHolder.valueType8Text.setVisibility(View.INVISIBLE);

                    // The drop-down icon switches dropListLayout between GONE and VISIBLE for this
                    // row.
                    patternTenHolder.dropDownView.setOnClickListener(view -> {
                        toggleDropList(patternTenHolder, view);
                    });

                    // Reset before building, so this record's first detail entry supplies the
                    // titles row. Without the reset, a bind that follows another record's details
                    // would skip the titles entirely.
                    detailsShown  = false;
                    // Both tables are emptied because this recycled holder may still hold another
                    // record's rows. Without clearing, rows would pile up across binds.
                    patternTenHolder.dropListViewLayout.removeAllViews();
                    patternTenHolder.dropListView2Layout.removeAllViews();

                    // A record without details leaves both tables empty. A details value that is
                    // not an array makes getJSONArray throw into the outer catch, which also skips
                    // hiding docView below.
                    if(object.has("details"))
                    {
                        JSONArray keyArray = object.getJSONArray("details");
                        // Rows are built only while the value layout has no children. Both layouts
                        // are cleared above, so rows from an earlier record never remain.
                        if (patternTenHolder.dropListViewLayout.getChildCount() == 0)
                        {
                            // One pass per detail entry. Each pass adds a values row to
                            // dropListViewLayout and a titles row to dropListView2Layout, so an
                            // array of three entries adds three rows to each table, and only the
                            // first titles row holds cells.
                            for (int j = 0; j < keyArray.length(); j++) {
                                // The inner try lets a bad entry be skipped, with its stack trace
                                // printed, while later entries still build. It catches only
                                // JSONException.
                                try {
                                    // -1 and -2 are the values of LayoutParams.MATCH_PARENT and
                                    // WRAP_CONTENT, so each row spans the table width and is as
                                    // tall as its cells.
                                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(-1, -2);
                                    // Values row for this entry, with its cells laid side by side.
                                    LinearLayout linearLayout = new LinearLayout(context);
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(-1, -2);
                                    // Titles row for this entry; it gets cells only while
                                    // detailsShown is false.
                                    LinearLayout linearLayout1 = new LinearLayout(context);
                                    linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                    JSONObject detail = keyArray.getJSONObject(j);
                                    // Columns follow detail.names(), so the titles from the first
                                    // entry line up over later values only when every entry lists
                                    // the same keys in the same order. An entry with two keys
                                    // under a three-key first entry fills only the first two
                                    // columns. An entry with no keys makes names() return null,
                                    // and the length call throws a NullPointerException, which the
                                    // inner catch does not cover.
                                    for (int k = 0; k < detail.names().length(); k++) {
                                        // Each cell is inflated with a null parent, so the root's
                                        // layout_ attributes in the XML are not applied, and the
                                        // row's default params size the cell when it is added.
                                        View valueCell = LayoutInflater.from(context).inflate(R.layout.layout_for_goods_receipt_note_view, null, false);
                                        TextView value = valueCell.findViewById(R.id.value);
                                        // Key titles are only added for the first detail entry
                                        if (!detailsShown)
                                        {
                                            // Title cells come from the material-issue layout's
                                            // title view and show the key name itself, so a key
                                            // named rate appears as the heading rate.
                                            View titleCell = LayoutInflater.from(context).inflate(R.layout.layout_for_material_issue_view, null, false);
                                            TextView titleView = titleCell.findViewById(R.id.title);
                                            titleView.setText(detail.names().getString(k));
                                            linearLayout1.addView(titleCell);
                                            // Row params are applied again on each key, with the
                                            // same result as setting them once.
                                            linearLayout1.setLayoutParams(lparams1);
                                        }
                                        // detail.get returns the stored object. toString turns a
                                        // number such as 12.5 into "12.5", a nested object into
                                        // its JSON text and a JSON null into "null", so no detail
                                        // value is hidden here.
                                        value.setText(detail.get(detail.names().getString(k)).toString());
                                        linearLayout.addView(valueCell);
                                        linearLayout.setLayoutParams(lparams);
                                        // Prints each key and value pair to standard output, which
                                        // Android sends to the log.
                                        System.out.println("key = " + detail.names().getString(k) + " value = " + detail.get(detail.names().getString(k)));
                                    }
                                    // Both rows are added even when empty. From the second entry
                                    // on, linearLayout1 has no cells, so an empty row is added to
                                    // the titles table.
                                    patternTenHolder.dropListViewLayout.addView(linearLayout);
                                    patternTenHolder.dropListView2Layout.addView(linearLayout1);
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                // Set after every pass, including a pass whose inner try failed.
                                // If the first entry fails, no titles row gets cells for this
                                // record.
                                detailsShown = true;
                            }
                        }
                    }
                    // docView is hidden on each pattern-ten bind that gets this far. An exception
                    // that leaves the switch earlier skips this line.
                    patternTenHolder.docView.setVisibility(View.GONE);

                    break;
                case 11:
                    // Type 11 reads only name, with no has() check. A record without name throws
                    // JSONException, and the text view keeps its previous value.
                    BankNameHolder bankNameHolder = (BankNameHolder) holder;
                    bankNameHolder.bankNameText.setText(object.getString("name"));
                    break;
                case 12:
                    // The fuel pattern binds three names, three uncolored labels, seven value
                    // types, value_1 and value_3 to value_7 as raw text, a date or a range, and an
                    // optional remark.
                    FuelHolder fuelHolder = (FuelHolder) holder;

                    // name_3 is bound first; each name keeps its space when hidden.
                    if(object.has("name_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_3")) && !object.getString("name_3").equalsIgnoreCase("null") && !object.getString("name_3").equalsIgnoreCase("none"))
                            fuelHolder.name3Text.setText(object.getString("name_3"));
                        else
                            fuelHolder.name3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.name3Text.setVisibility(View.INVISIBLE);

                    if(object.has("name_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_1")) && !object.getString("name_1").equalsIgnoreCase("null") && !object.getString("name_1").equalsIgnoreCase("none"))
                            fuelHolder.name1Text.setText(object.getString("name_1"));
                        else
                            fuelHolder.name1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.name1Text.setVisibility(View.INVISIBLE);

                    if(object.has("name_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("name_2")) && !object.getString("name_2").equalsIgnoreCase("null") && !object.getString("name_2").equalsIgnoreCase("none"))
                            fuelHolder.name2Text.setText(object.getString("name_2"));
                        else
                            fuelHolder.name2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.name2Text.setVisibility(View.INVISIBLE);

                    // Labels here keep the layout's own color, since no _color key is read, and
                    // missing labels are GONE.
                    if(object.has("label_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("label_1")) && !object.getString("label_1").equalsIgnoreCase("null") && !object.getString("label_1").equalsIgnoreCase("none"))
                        {
                            fuelHolder.label1Text.setText(object.getString("label_1"));
                        }
                        else
                            fuelHolder.label1Text.setVisibility(View.GONE);
                    }
                    else
                        fuelHolder.label1Text.setVisibility(View.GONE);

                    if(object.has("label_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("label_2")) && !object.getString("label_2").equalsIgnoreCase("null") && !object.getString("label_2").equalsIgnoreCase("none"))
                        {
                            fuelHolder.label2Text.setText(object.getString("label_2"));
                        }
                        else
                            fuelHolder.label2Text.setVisibility(View.GONE);
                    }
                    else
                        fuelHolder.label2Text.setVisibility(View.GONE);

                    if(object.has("label_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("label_3")) && !object.getString("label_3").equalsIgnoreCase("null") && !object.getString("label_3").equalsIgnoreCase("none"))
                        {
                            fuelHolder.label3Text.setText(object.getString("label_3"));
                        }
                        else
                            fuelHolder.label3Text.setVisibility(View.GONE);
                    }
                    else
                        fuelHolder.label3Text.setVisibility(View.GONE);

                    // Seven value types are bound by number; there is no value_2 to pair with
                    // value_type_2 in this holder.
                    if(object.has("value_type_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_1")) && !object.getString("value_type_1").equalsIgnoreCase("null") && !object.getString("value_type_1").equalsIgnoreCase("none"))
                            fuelHolder.valueType1Text.setText(object.getString("value_type_1"));
                        else
                            fuelHolder.valueType1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_2"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_2")) && !object.getString("value_type_2").equalsIgnoreCase("null") && !object.getString("value_type_2").equalsIgnoreCase("none"))
                            fuelHolder.valueType2Text.setText(object.getString("value_type_2"));
                        else
                            fuelHolder.valueType2Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType2Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_3")) && !object.getString("value_type_3").equalsIgnoreCase("null") && !object.getString("value_type_3").equalsIgnoreCase("none"))
                            fuelHolder.valueType3Text.setText(object.getString("value_type_3"));
                        else
                            fuelHolder.valueType3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType3Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_4")) && !object.getString("value_type_4").equalsIgnoreCase("null") && !object.getString("value_type_4").equalsIgnoreCase("none"))
                            fuelHolder.valueType4Text.setText(object.getString("value_type_4"));
                        else
                            fuelHolder.valueType4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_5")) && !object.getString("value_type_5").equalsIgnoreCase("null") && !object.getString("value_type_5").equalsIgnoreCase("none"))
                            fuelHolder.valueType5Text.setText(object.getString("value_type_5"));
                        else
                            fuelHolder.valueType5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_6")) && !object.getString("value_type_6").equalsIgnoreCase("null") && !object.getString("value_type_6").equalsIgnoreCase("none"))
                            fuelHolder.valueType6Text.setText(object.getString("value_type_6"));
                        else
                            fuelHolder.valueType6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_type_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_type_7")) && !object.getString("value_type_7").equalsIgnoreCase("null") && !object.getString("value_type_7").equalsIgnoreCase("none"))
                            fuelHolder.valueType7Text.setText(object.getString("value_type_7"));
                        else
                            fuelHolder.valueType7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.valueType7Text.setVisibility(View.INVISIBLE);

                    // Values are raw strings; no unit prefix is added in this pattern.
                    if(object.has("value_1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_1")) && !object.getString("value_1").equalsIgnoreCase("null") && !object.getString("value_1").equalsIgnoreCase("none"))
                            fuelHolder.value1Text.setText(object.getString("value_1"));
                        else
                            fuelHolder.value1Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.value1Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_3"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_3")) && !object.getString("value_3").equalsIgnoreCase("null") && !object.getString("value_3").equalsIgnoreCase("none"))
                            fuelHolder.value3Text.setText(object.getString("value_3"));
                        else
                            fuelHolder.value3Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.value3Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_4"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_4")) && !object.getString("value_4").equalsIgnoreCase("null") && !object.getString("value_4").equalsIgnoreCase("none"))
                            fuelHolder.value4Text.setText(object.getString("value_4"));
                        else
                            fuelHolder.value4Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.value4Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_5"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_5")) && !object.getString("value_5").equalsIgnoreCase("null") && !object.getString("value_5").equalsIgnoreCase("none"))
                            fuelHolder.value5Text.setText(object.getString("value_5"));
                        else
                            fuelHolder.value5Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.value5Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_6"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_6")) && !object.getString("value_6").equalsIgnoreCase("null") && !object.getString("value_6").equalsIgnoreCase("none"))
                            fuelHolder.value6Text.setText(object.getString("value_6"));
                        else
                            fuelHolder.value6Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.value6Text.setVisibility(View.INVISIBLE);

                    if(object.has("value_7"))
                    {
                        if (!TextUtils.isEmpty(object.getString("value_7")) && !object.getString("value_7").equalsIgnoreCase("null") && !object.getString("value_7").equalsIgnoreCase("none"))
                            fuelHolder.value7Text.setText(object.getString("value_7"));
                        else
                            fuelHolder.value7Text.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.value7Text.setVisibility(View.INVISIBLE);

                    // Date handling matches pattern one, including a present but blank date2
                    // leaving dateText unchanged.
                    if(object.has("date1"))
                    {
                        if (!TextUtils.isEmpty(object.getString("date1")) && !object.getString("date1").equalsIgnoreCase("null") && !object.getString("date1").equalsIgnoreCase("none"))
                        {
                            if(object.has("date2"))
                            {
                                if (!TextUtils.isEmpty(object.getString("date2")) && !object.getString("date2").equalsIgnoreCase("null") && !object.getString("date2").equalsIgnoreCase("none"))
                                {
                                    Date dateTo = sqlDateFormat.parse(object.getString("date2"));
                                    Date dateFrom = sqlDateFormat.parse(object.getString("date1"));
                                    fuelHolder.dateText.setTextSize(12);
                                    fuelHolder.dateText.setText(dateFormat.format(dateFrom) + " to " + dateFormat.format(dateTo));
                                }
                            }
                            else
                            {
                                String rawDate = object.getString("date1");
                                String[] part = rawDate.split(" ");
                                String rawTime = part[1];
                                Date dateToShow = sqlDateFormat.parse(object.getString("date1"));
                                if (rawTime.equalsIgnoreCase("00:00:00"))
                                    fuelHolder.dateText.setText(dateTimeFormat.format(dateToShow).split(",")[0]);
                                else
                                    fuelHolder.dateText.setText(dateTimeFormat.format(dateToShow));
                            }
                        }
                        else
                            fuelHolder.dateText.setVisibility(View.INVISIBLE);
                    }
                    else
                        fuelHolder.dateText.setVisibility(View.INVISIBLE);

                    // remark controls the whole remark section. Any value other than "null" in any
                    // case shows it, even an empty string. A record without a remark key leaves
                    // the section as it was.
                    if(object.has("remark"))
                    {
                        if (!object.getString("remark").equalsIgnoreCase("null"))
                        {
                            // Made visible before the text is set, so toggleRemarkArrow finds it
                            // VISIBLE and the first click hides it.
                            fuelHolder.remarkLayout.setVisibility(View.VISIBLE);
                            fuelHolder.remarkText.setText(object.getString("remark"));
                        }
                        else
                            fuelHolder.remarkLayout.setVisibility(View.GONE);
                    }

                    // The arrow click calls toggleRemarkArrow with this row's holder; the listener
                    // is set again on each bind.
                    fuelHolder.arrowDownView.setOnClickListener(view -> {
                        toggleRemarkArrow(fuelHolder, view);
                    });
                    break;

                // View types with no case here bind nothing.
                default:
                    break;

            }
        }
        catch (Exception exception)
        {
            // Exceptions from any field are printed and swallowed, so a bad record shows a partly
            // filled row and the list keeps binding other rows.
            exception.printStackTrace();
        }
    }

    /**
     * Zero rows for a null list, otherwise one row per record.
     */
    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    /**
     * Holder for list_pattern_one. Its views are looked up once in the constructor and reused on
     * every bind.
     */
    public class PatternOneHolder extends RecyclerView.ViewHolder
    {

        /**
         * Each text view matches the JSON key of the same name in onBindViewHolder, such as
         * value3Text for value_3. remarkText is shown and hidden by animateArrowToggle.
         */
        public TextView dateText, valueType1Text, valueType2Text, valueType3Text, valueType4Text, valueType5Text, voucherNoText, name1Text, name2Text, remarkText, value1Text, value2Text, value3Text, value4Text, value5Text, label1Text, label2Text;
        public ImageView arrowDownView;

        /**
         * findViewById searches the inflated row, and any ID that the layout does not contain
         * leaves its field null.
         */
        public PatternOneHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            value1Text = view.findViewById(R.id.value_1);
            value2Text = view.findViewById(R.id.value_2);
            value3Text = view.findViewById(R.id.value_3);
            value4Text = view.findViewById(R.id.value_4);
            value5Text = view.findViewById(R.id.value_5);
            name1Text = view.findViewById(R.id.name_1);
            name2Text = view.findViewById(R.id.name_2);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            valueType3Text = view.findViewById(R.id.value_type_3);
            valueType4Text = view.findViewById(R.id.value_type_4);
            valueType5Text = view.findViewById(R.id.value_type_5);
            voucherNoText = view.findViewById(R.id.voucher_no);
            label1Text = view.findViewById(R.id.label_1);
            label2Text = view.findViewById(R.id.label_2);
            remarkText = view.findViewById(R.id.remark_text);
            // arrowDownView is the icon rotated by animateArrowToggle and also the click target
            // wired in onBindViewHolder.
            arrowDownView = view.findViewById(R.id.arrow_down);
        }
    }

    /**
     * Shows or hides remarkText and turns the arrow to match. A new animator is made for each
     * click. When the remark is visible, it is hidden and reverse() turns the arrow from 180 back
     * to 0 degrees; otherwise it is shown and start() turns the arrow from 0 to 180. Both
     * directions take 500 ms.
     */
    public static void animateArrowToggle(PatternOneHolder patternOneHolder, View view)
    {
        // The arrow's rotation property is animated between fixed ends, so each click first sets
        // the arrow to the starting angle for that direction and then turns it.
        ObjectAnimator arrowRotation = ObjectAnimator.ofFloat(patternOneHolder.arrowDownView, "rotation", new float[]{0.0f, 180.0f});
        arrowRotation.setDuration(500);
        // The current visibility decides the direction. INVISIBLE counts as hidden and leads to
        // the show branch.
        if (patternOneHolder.remarkText.getVisibility() == View.VISIBLE)
        {
            patternOneHolder.remarkText.setVisibility(View.GONE);
            arrowRotation.reverse();
        }
        else
        {
            patternOneHolder.remarkText.setVisibility(View.VISIBLE);
            arrowRotation.start();
        }
    }

    /**
     * Holder for list_pattern_two; its fields are looked up by ID in the pattern-two layout.
     */
    public class PatternTwoHolder extends RecyclerView.ViewHolder
    {
        public TextView dateText, valueType1Text, voucherNoText, name1Text, value1Text, value2Text, comment2Text, label1Text;

        public PatternTwoHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            value2Text = view.findViewById(R.id.value_2);
            value1Text = view.findViewById(R.id.value_1);
            name1Text = view.findViewById(R.id.name_1);
            comment2Text = view.findViewById(R.id.comment_2);
            voucherNoText = view.findViewById(R.id.voucher_no);
            label1Text = view.findViewById(R.id.label_1);
            valueType1Text = view.findViewById(R.id.value_type_1);
        }
    }

    /**
     * Holder for list_pattern_three, including the expandable comment view and both colored
     * labels.
     */
    public class PatternThreeHolder extends RecyclerView.ViewHolder
    {

        public TextView dateText, valueType1Text, valueType2Text, voucherNoText, name1Text, name2Text, value1Text, value2Text, comment2Text, additionalInfoText, label1Text, label2Text;
        /**
         * ExpandableTextView from the at.blogc library; toggle() switches it between collapsed and
         * expanded text.
         */
        public ExpandableTextView comment1View;

        public PatternThreeHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            value1Text = view.findViewById(R.id.value_1);
            value2Text = view.findViewById(R.id.value_2);
            name1Text = view.findViewById(R.id.name_1);
            name2Text = view.findViewById(R.id.name_2);
            comment1View = view.findViewById(R.id.comment_1);
            comment2Text = view.findViewById(R.id.comment_2);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            voucherNoText = view.findViewById(R.id.voucher_no);
            additionalInfoText = view.findViewById(R.id.additional_info);
            label1Text = view.findViewById(R.id.label_1);
            label2Text = view.findViewById(R.id.label_2);
        }
    }

    /**
     * Called from the comment view's own click listener, and passes the click straight to that
     * view's toggle.
     */
    public static void toggleExpand(PatternThreeHolder patternThreeHolder, View view)
    {
        patternThreeHolder.comment1View.toggle();
    }

    /**
     * Holder for list_pattern_four, with views for one name, one value and two value types.
     */
    public class PatternFourHolder extends RecyclerView.ViewHolder
    {

        public TextView dateText, valueType1Text, valueType2Text, voucherNoText, name1Text, value1Text, value2Text, label1Text;

        public PatternFourHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            value2Text = view.findViewById(R.id.value_2);
            value1Text = view.findViewById(R.id.value_1);
            name1Text = view.findViewById(R.id.name_1);
            voucherNoText = view.findViewById(R.id.voucher_no);
            label1Text = view.findViewById(R.id.label_1);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
        }
    }

    /**
     * Holder for list_pattern_five, with separate views for date1 and date2.
     */
    public class PatternFiveHolder extends RecyclerView.ViewHolder
    {

        public TextView dateText, date2Text, valueType1Text, valueType2Text, voucherNoText, name1Text, name2Text, value1Text, value2Text;

        public PatternFiveHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            date2Text = view.findViewById(R.id.date2);
            value2Text = view.findViewById(R.id.value_2);
            value1Text = view.findViewById(R.id.value_1);
            name1Text = view.findViewById(R.id.name_1);
            name2Text = view.findViewById(R.id.name_2);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
        }
    }

    /**
     * Holder for list_pattern_six, with a single value and two value types.
     */
    public class PatternSixHolder extends RecyclerView.ViewHolder
    {

        public TextView dateText, valueType1Text, valueType2Text, voucherNoText, name1Text, name2Text, value1Text;

        public PatternSixHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            value1Text = view.findViewById(R.id.value_1);
            name1Text = view.findViewById(R.id.name_1);
            name2Text = view.findViewById(R.id.name_2);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            voucherNoText = view.findViewById(R.id.voucher_no);
        }
    }

    /**
     * Holder for list_pattern_seven, adding a plain comment view to the pattern-six views.
     */
    public class PatternSevenHolder extends RecyclerView.ViewHolder
    {
        public TextView dateText, valueType1Text, valueType2Text, voucherNoText, name1Text, name2Text, value1Text, value2Text, comment1Text;

        public PatternSevenHolder(View view)
        {
            super(view);
            dateText = view.findViewById(R.id.date1);
            value1Text = view.findViewById(R.id.value_1);
            value2Text = view.findViewById(R.id.value_2);
            comment1Text = view.findViewById(R.id.comment_1);
            name1Text = view.findViewById(R.id.name_1);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            name2Text = view.findViewById(R.id.name_2);
        }
    }

    /**
     * Holder for list_pattern_eighth, covering values and value types numbered 4 to 7.
     */
    public class PatternEightHolder extends RecyclerView.ViewHolder
    {

        public TextView name1Text, dateText, valueType4Text, valueType5Text, valueType6Text, valueType7Text, value4Text, value5Text, value6Text, value7Text;

        public PatternEightHolder(View view)
        {
            super(view);
            name1Text = view.findViewById(R.id.name_1);
            dateText = view.findViewById(R.id.date1);
            value4Text = view.findViewById(R.id.value_4);
            value5Text = view.findViewById(R.id.value_5);
            value6Text = view.findViewById(R.id.value_6);
            value7Text = view.findViewById(R.id.value_7);
            valueType4Text = view.findViewById(R.id.value_type_4);
            valueType5Text = view.findViewById(R.id.value_type_5);
            valueType6Text = view.findViewById(R.id.value_type_6);
            valueType7Text = view.findViewById(R.id.value_type_7);
        }
    }

    /**
     * Holder for list_pattern_nine, covering values 2 to 7 and value types 1 to 7.
     */
    public class PatternNineHolder extends RecyclerView.ViewHolder
    {
        public TextView name1Text, dateText, valueType1Text, valueType2Text, valueType3Text, valueType4Text, valueType5Text, valueType6Text, valueType7Text, value2Text, value3Text, value4Text, value5Text, value6Text, value7Text;

        public PatternNineHolder(View view)
        {
            super(view);
            name1Text = view.findViewById(R.id.name_1);
            dateText = view.findViewById(R.id.date1);
            value2Text = view.findViewById(R.id.value_2);
            value3Text = view.findViewById(R.id.value_3);
            value4Text = view.findViewById(R.id.value_4);
            value5Text = view.findViewById(R.id.value_5);
            value6Text = view.findViewById(R.id.value_6);
            value7Text = view.findViewById(R.id.value_7);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            valueType3Text = view.findViewById(R.id.value_type_3);
            valueType4Text = view.findViewById(R.id.value_type_4);
            valueType5Text = view.findViewById(R.id.value_type_5);
            valueType6Text = view.findViewById(R.id.value_type_6);
            valueType7Text = view.findViewById(R.id.value_type_7);
        }
    }

    /**
     * Holder for list_pattern_ten, with eight value pairs and the layouts for the drop-down
     * details table.
     */
    public class PatternTenHolder extends RecyclerView.ViewHolder
    {

        public TextView name1Text, dateText, valueType1Text, valueType2Text, valueType3Text, valueType4Text, valueType5Text, valueType6Text, valueType7Text, valueType8Text, value1Text, value2Text, value3Text, value4Text, value5Text, value6Text, value7Text, value8Text;
        public ImageView dropDownView, docView;
        /**
         * dropListLayout is the part shown and hidden by toggleDropList. dropListViewLayout
         * receives one values row per detail entry, and dropListView2Layout receives the titles
         * rows.
         */
        public LinearLayout dropListLayout, dropListViewLayout, dropListView2Layout;

        public PatternTenHolder(View view)
        {
            super(view);
            name1Text = view.findViewById(R.id.name_1);
            dateText = view.findViewById(R.id.date1);
            value1Text = view.findViewById(R.id.value_1);
            value2Text = view.findViewById(R.id.value_2);
            value3Text = view.findViewById(R.id.value_3);
            value4Text = view.findViewById(R.id.value_4);
            value5Text = view.findViewById(R.id.value_5);
            value6Text = view.findViewById(R.id.value_6);
            value7Text = view.findViewById(R.id.value_7);
            value8Text = view.findViewById(R.id.value_8);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            valueType3Text = view.findViewById(R.id.value_type_3);
            valueType4Text = view.findViewById(R.id.value_type_4);
            valueType5Text = view.findViewById(R.id.value_type_5);
            valueType6Text = view.findViewById(R.id.value_type_6);
            valueType7Text = view.findViewById(R.id.value_type_7);
            valueType8Text = view.findViewById(R.id.value_type_8);
            dropDownView = view.findViewById(R.id.drop_down);
            docView = view.findViewById(R.id.doc);
            dropListLayout = view.findViewById(R.id.drop_list);
            dropListViewLayout = view.findViewById(R.id.drop_list_view);
            dropListView2Layout = view.findViewById(R.id.drop_list_view2);
        }
    }

    /**
     * Switches dropListLayout between GONE and VISIBLE. A layout that is INVISIBLE counts as
     * shown, so one click sets it to GONE.
     */
    public static void toggleDropList(PatternTenHolder patternTenHolder, View view)
    {
        if (patternTenHolder.dropListLayout.getVisibility() == View.GONE)
        {
            patternTenHolder.dropListLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            patternTenHolder.dropListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the simple_list pattern, with one text view for the record's name.
     */
    public class BankNameHolder extends RecyclerView.ViewHolder
    {

        public TextView bankNameText;
        public BankNameHolder(View view)
        {
            super(view);
            bankNameText = view.findViewById(R.id.bankname);
        }
    }

    /**
     * Holder for the fuel pattern. remarkLayout is the section that the arrow shows and hides, and
     * remarkText carries the remark string.
     */
    public class FuelHolder extends RecyclerView.ViewHolder
    {

        /**
         * There is no value2Text here; the fuel bind reads value_1 and value_3 to value_7.
         */
        public TextView dateText, valueType1Text, valueType2Text, valueType3Text, valueType4Text, valueType5Text, valueType6Text, valueType7Text, name1Text, name2Text, name3Text
                        , label1Text, label2Text, label3Text, value1Text, value3Text, value4Text, value5Text, value6Text, value7Text, remarkText, remarkLabelText;

        public ImageView arrowDownView;
        public LinearLayout remarkLayout;

        public FuelHolder(View view)
        {
            super(view);
            label1Text = view.findViewById(R.id.label_1);
            label2Text = view.findViewById(R.id.label_2);
            label3Text = view.findViewById(R.id.label_3);
            name1Text = view.findViewById(R.id.name_1);
            name2Text = view.findViewById(R.id.name_2);
            name3Text = view.findViewById(R.id.name_3);
            dateText = view.findViewById(R.id.date1);
            value1Text = view.findViewById(R.id.value_1);
            value3Text = view.findViewById(R.id.value_3);
            value4Text = view.findViewById(R.id.value_4);
            value5Text = view.findViewById(R.id.value_5);
            value6Text = view.findViewById(R.id.value_6);
            value7Text = view.findViewById(R.id.value_7);
            valueType1Text = view.findViewById(R.id.value_type_1);
            valueType2Text = view.findViewById(R.id.value_type_2);
            valueType3Text = view.findViewById(R.id.value_type_3);
            valueType4Text = view.findViewById(R.id.value_type_4);
            valueType5Text = view.findViewById(R.id.value_type_5);
            valueType6Text = view.findViewById(R.id.value_type_6);
            valueType7Text = view.findViewById(R.id.value_type_7);
            remarkText = view.findViewById(R.id.remark_text);
            remarkLabelText = view.findViewById(R.id.remark);
            arrowDownView = view.findViewById(R.id.arrow_down);
            remarkLayout = view.findViewById(R.id.remark_layout);
        }
    }

    /**
     * Same arrow logic as animateArrowToggle, applied to remarkLayout. A visible layout becomes
     * GONE while the arrow turns back from 180 to 0 degrees; any other state becomes VISIBLE while
     * the arrow turns from 0 to 180. Both take 500 ms.
     */
    public static void toggleRemarkArrow(FuelHolder fuelHolder, View view)
    {
        ObjectAnimator arrowRotation = ObjectAnimator.ofFloat(fuelHolder.arrowDownView, "rotation", new float[]{0.0f, 180.0f});
        arrowRotation.setDuration(500);
        // onBindViewHolder makes remarkLayout visible for any remark other than "null", so on such
        // a row the first click hides it and reverses the arrow.
        if (fuelHolder.remarkLayout.getVisibility() == View.VISIBLE)
        {
            fuelHolder.remarkLayout.setVisibility(View.GONE);
            arrowRotation.reverse();
        }
        else
        {
            fuelHolder.remarkLayout.setVisibility(View.VISIBLE);
            arrowRotation.start();
        }
    }
}
