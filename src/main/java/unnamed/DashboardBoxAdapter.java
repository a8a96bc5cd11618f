/*
 * Turns a JSON array of dashboard boxes into RecyclerView cards. Each box supplies a title, a box
 * number and a values array, and every value marked visible becomes a row that is inflated into
 * the card's container at bind time. For each row, onBindViewHolder fills the label, mini label,
 * unit and value text, takes colors from the value's color fields, and sizes a progress bar from
 * value and outof. Clicking a row opens a screen chosen from the row's activity, api, next_pattern
 * or label fields. The session fields are read from shared preferences only once, in the
 * constructor.
 */
package unnamed;

import static java.lang.Math.abs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AbsentPresentListActivity;
import com.melrarix.concorderp.activities.CommonListActivity;
import com.melrarix.concorderp.activities.PurchaseOrderListView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardBoxAdapter extends RecyclerView.Adapter<DashboardBoxAdapter.BoxViewHolder> {

    /**
     * Used to inflate views, resolve colors and preferences, and call startActivity for the click
     * targets.
     */
    public Context context;
    /**
     * Array of box objects, each needing title, box_no and values, which are read with getters
     * that throw on a missing key. A null array counts as empty.
     */
    public JSONArray data;

    public SharedPreferences prefs;

    /**
     * These three values are read once with empty-string defaults and are not refreshed if the
     * preferences change later.
     */
    public String userId;
    public String token;
    public String mainUrl;

    /**
     * The context must be non-null, because the preferences are read right away.
     */
    public DashboardBoxAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;

        prefs = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        token = prefs.getString("token", "");
        mainUrl = prefs.getString("main_url", "");
    }

    @NonNull
    @Override
    public BoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the card gets the parent's layout
        // params and RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_for_title2, parent, false);
        return new BoxViewHolder(view);
    }

    /**
     * Builds the card's rows from scratch on every bind. Only JSONException is caught, for example
     * from a value without visible or value_unit. It stops the loop, and the rows added before it
     * stay in the card.
     */
    @Override
    public void onBindViewHolder(@NonNull BoxViewHolder holder, int position) {
        try {
            holder.dynamicBox.removeAllViews();
            // The position indexes data directly, which matches getItemCount.
            JSONObject box = data.getJSONObject(position);
            holder.titleView.setText(box.getString("title"));
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            // box_no is required too, and getString turns a numeric box number into its text form.
            holder.boxNoView.setText(box.getString("box_no"));

            JSONArray values = box.getJSONArray("values");

            for (int j = 0; j < values.length(); j++) {
                JSONObject valueItem = values.getJSONObject(j);
                // A missing visible key throws and ends the bind. false skips the row entirely, so
                // it takes no space.
                boolean visible = valueItem.getBoolean("visible");

                if (visible) {


                    // Inflated with no parent, so the row's root layout params are dropped, and
                    // addView at the end gives it the container's defaults.
                    @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.attandence_status_layout, null, false);



                    // The click target is chosen in order: a usable activity name, then the api
                    // field, then the Purchase Order/New case. A field counts as usable when it is
                    // present, non-empty and not "null" or "none" in any letter case. Any failure,
                    // such as an unknown class name or a missing key, is printed and the click
                    // does nothing.
                    view.setOnClickListener(v -> {
                        try {
                            if (valueItem.has("activity") && ((!TextUtils.isEmpty(valueItem.getString("activity"))) && ((!valueItem.getString("activity").equalsIgnoreCase("null")) && (!valueItem.getString("activity").equalsIgnoreCase("none"))))) {
                                if (valueItem.has("add_parameter")) {
                                    // The activity field is a simple class name, resolved by
                                    // reflection under the app's activities package. add_parameter
                                    // is passed through as a string extra.
                                    Intent intent = new Intent(context, Class.forName("com.melrarix.concorderp.activities." + valueItem.getString("activity")));
                                    intent.putExtra("add_parameter", valueItem.getString("add_parameter"));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, Class.forName("com.melrarix.concorderp.activities." + valueItem.getString("activity")));
                                    context.startActivity(intent);
                                }
                            } else if (valueItem.has("api")) {
                                // These three api patterns open AbsentPresentListActivity with the
                                // api as the only extra, whatever next_pattern holds. The first
                                // two match as prefixes, the third anywhere in the string.
                                if (valueItem.getString("api").startsWith("app/api.php?s=total_attend_emp&emp_list")) {
                                    Intent intent = new Intent(context, AbsentPresentListActivity.class);
                                    intent.putExtra("api", valueItem.getString("api"));
                                    context.startActivity(intent);
                                } else if (valueItem.getString("api").startsWith("app/api.php?s=total_yesterday_attend_emp&emp_list")) {
                                    Intent intent = new Intent(context, AbsentPresentListActivity.class);
                                    intent.putExtra("api", valueItem.getString("api"));
                                    context.startActivity(intent);
                                } else if (valueItem.getString("api").contains("total_muster_attend_emp")) {
                                    Intent intent = new Intent(context, AbsentPresentListActivity.class);
                                    intent.putExtra("api", valueItem.getString("api"));
                                    context.startActivity(intent);
                                }else if (!TextUtils.isEmpty(valueItem.getString("api")) && (!valueItem.getString("api").equalsIgnoreCase("null")) && (!valueItem.getString("api").equalsIgnoreCase("none"))) {
                                    if (valueItem.has("next_pattern") && ((!TextUtils.isEmpty(valueItem.getString("next_pattern"))) && ((!valueItem.getString("next_pattern").equalsIgnoreCase("null")) && (!valueItem.getString("next_pattern").equalsIgnoreCase("none"))))) {
                                        Intent intent = new Intent(context, CommonListActivity.class);
                                        intent.putExtra("api", valueItem.getString("api"));
                                        intent.putExtra("pattern", valueItem.getString("next_pattern"));
                                        intent.putExtra("title", valueItem.getString("title"));
                                        context.startActivity(intent);
                                    }
                                }
                            } else if (box.getString("title").equalsIgnoreCase("Purchase Order")) {

                                // The label is compared ignoring case, so "new" and "NEW" also
                                // open the purchase order list.
                                if (valueItem.getString("label").equalsIgnoreCase("New")) {

                                    Intent intent = new Intent(context, PurchaseOrderListView.class);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });



                    // Each row has its own copies of these views, so hiding one affects only this
                    // row.
                    TextView label = view.findViewById(R.id.label);
                    TextView mini_label = view.findViewById(R.id.mini_label);
                    TextView value_type = view.findViewById(R.id.value_type);
                    TextView value = view.findViewById(R.id.value);
                    ProgressBar progBar = view.findViewById(R.id.progress);

                    // The optional text fields follow one rule: shown when present and usable,
                    // otherwise INVISIBLE so the row keeps its layout space.
                    if (valueItem.has("mini_label")) {
                        if (!((TextUtils.isEmpty(valueItem.getString("mini_label"))) || (valueItem.getString("mini_label").equalsIgnoreCase("null")) || (valueItem.getString("mini_label").equalsIgnoreCase("none")))) {
                            mini_label.setText(valueItem.getString("mini_label"));

                        } else {
                            mini_label.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mini_label.setVisibility(View.INVISIBLE);
                    }

                    if (valueItem.has("value_type")) {
                        if (!((TextUtils.isEmpty(valueItem.getString("value_type"))) || (valueItem.getString("value_type").equalsIgnoreCase("null")) || (valueItem.getString("value_type").equalsIgnoreCase("none")))) {
                            value_type.setText(valueItem.getString("value_type"));

                        } else {
                            value_type.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        value_type.setVisibility(View.INVISIBLE);
                    }

                    if (valueItem.has("label")) {
                        if (!((TextUtils.isEmpty(valueItem.getString("label"))) || (valueItem.getString("label").equalsIgnoreCase("null")) || (valueItem.getString("label").equalsIgnoreCase("none")))) {
                            label.setText(valueItem.getString("label"));

                        } else {
                            label.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        label.setVisibility(View.INVISIBLE);
                    }

                    // show_outof picks the format. "1" shows the value over outof, with a bar
                    // spanning both. Any other value, or no key, shows the value alone, with outof
                    // as the bar maximum.
                    if (valueItem.has("show_outof")) {
                        if (valueItem.getString("show_outof").equalsIgnoreCase("1")) {

                            if (valueItem.has("value")) {
                                if (!((TextUtils.isEmpty(valueItem.getString("value"))) || (valueItem.getString("value").equalsIgnoreCase("null")) || (valueItem.getString("value").equalsIgnoreCase("none")))) {

                                    // value_unit must exist in this branch even though it is only
                                    // tested, or getString throws and the bind stops.
                                    if (!valueItem.getString("value_unit").equalsIgnoreCase("null") && (!TextUtils.isEmpty(valueItem.getString("value_unit"))) && (!valueItem.getString("value_unit").equalsIgnoreCase("")) && (!valueItem.getString("value_unit").equalsIgnoreCase("none"))) {

                                        // "Rs." in any case is shown as a rupee sign. The value
                                        // goes through toIntegerString, outof is appended
                                        // unchanged, and the slash is an HTML span in a fixed
                                        // color.
                                        if (valueItem.getString("value_unit").equalsIgnoreCase("Rs.")) {
                                            value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                            value.setText(TextUtils.concat("₹ " + GeneralUtility.toIntegerString(valueItem.getString("value")), Html.fromHtml("<font color=#4a4a4a>/</font> "), valueItem.getString("outof")));

                                        } else if (!valueItem.getString("value_unit").equalsIgnoreCase("Rs.")) {

                                            value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                            // Any other unit is written before the number as plain
                                            // text, all in the single color, as unit, space,
                                            // converted value, "/" and raw outof.
                                            value.setText(valueItem.getString("value_unit") + " " + GeneralUtility.toIntegerString(valueItem.getString("value")) + "/" + valueItem.getString("outof"));
                                        }
                                    } else {
                                        // With no unit, both numbers go through toIntegerString
                                        // and are colored separately with HTML. color2 colors the
                                        // value when present, and color always colors outof.
                                        if (valueItem.has("color2")) {
                                            value.setText(Html.fromHtml("<font color=" + valueItem.getString("color2") + ">" + GeneralUtility.toIntegerString(valueItem.getString("value")) + "</font> <font color=#444444>/</font>" + "<font color=" + valueItem.getString("color") + ">" + GeneralUtility.toIntegerString(valueItem.getString("outof")) + "</font>"));

                                        } else {
                                            value.setText(Html.fromHtml("<font color=" + valueItem.getString("color") + ">" + GeneralUtility.toIntegerString(valueItem.getString("value")) + "</font> <font color=#444444>/</font>" + "<font color=" + valueItem.getString("color") + ">" + GeneralUtility.toIntegerString(valueItem.getString("outof")) + "</font>"));

                                        }
                                    }
                                } else {
                                    // Here an unusable or missing value collapses the view with
                                    // GONE. The other branches use INVISIBLE, which keeps the
                                    // space.
                                    value.setVisibility(View.GONE);
                                }
                            } else {
                                value.setVisibility(View.GONE);
                            }

                            if (valueItem.has("outof")) {

                                if (!((TextUtils.isEmpty(valueItem.getString("outof"))) || (valueItem.getString("outof").equalsIgnoreCase("null")) || (valueItem.getString("outof").equalsIgnoreCase("none")))) {
                                    try {
                                        // Both strings must parse as floats. outof was checked
                                        // above but value was not, so an empty or non-numeric
                                        // value lands in the catch and the bar keeps its inflated
                                        // drawable.
                                        String outOf = valueItem.getString("outof");
                                        String actual = valueItem.getString("value");

                                        float outOf_F = Float.parseFloat(outOf);
                                        float actual_F = Float.parseFloat(actual);

                                        // The bar spans value plus outof, so the remainder shows in the track color
                                        progBar.setMax(abs((int) (outOf_F + actual_F)));
                                        // Example: value 30 and outof 70 give max 100 and progress
                                        // 30, so 30% is filled. Fractions are cut toward zero
                                        // before abs, so 12.9 counts as 12 and -5 counts as 5.
                                        progBar.setProgress(abs((int) actual_F));


                                        // Background and track share color, so the unfilled part
                                        // shows in color while the filled part uses color2 when it
                                        // is given.
                                        ColorDrawable track = new ColorDrawable(Color.parseColor(valueItem.getString("color")));
                                        ColorDrawable backgroundDrawable = new ColorDrawable(Color.parseColor(valueItem.getString("color")));


                                        ScaleDrawable progress;
                                        ColorDrawable colorDrawable;

                                        if (valueItem.has("color2")) {
                                            colorDrawable = new ColorDrawable(Color.parseColor(valueItem.getString("color2")));

                                            // Scale 1 across and -1 down: the fill width follows
                                            // the level that ProgressBar sets from progress over
                                            // max, and a negative scale leaves the height
                                            // unscaled.
                                            progress = new ScaleDrawable(colorDrawable, Gravity.LEFT, 1f, -1f);
                                        } else {
                                            colorDrawable = new ColorDrawable(Color.parseColor(valueItem.getString("color")));

                                            progress = new ScaleDrawable(colorDrawable, Gravity.LEFT, 1f, -1f);
                                        }

                                        LayerDrawable layer = new LayerDrawable(new Drawable[]{backgroundDrawable, track, progress});
                                        // These ids let ProgressBar find its layers. The track is
                                        // a plain ColorDrawable, which ignores levels, so it
                                        // always draws full width under the scaled fill.
                                        layer.setId(0, android.R.id.background);
                                        layer.setId(1, android.R.id.secondaryProgress);
                                        layer.setId(2, android.R.id.progress);
                                        progBar.setProgressDrawable(layer);
                                    } catch (Exception e) {
                                        // Parse and color errors are only logged, and the row is
                                        // still added below.
                                        GeneralUtility.logInfo("Excaption " + e);
                                    }
                                }
                            }
                        } else {

                            // For show_outof other than "1", an "Rs." value goes through
                            // toIntegerString, any other unit shows the raw value string, and a
                            // value with no unit is converted.
                            if (valueItem.has("value")) {
                                if (!((TextUtils.isEmpty(valueItem.getString("value"))) || (valueItem.getString("value").equalsIgnoreCase("null")) || (valueItem.getString("value").equalsIgnoreCase("none")))) {
                                    if (!valueItem.getString("value_unit").equalsIgnoreCase("null") && (!TextUtils.isEmpty(valueItem.getString("value_unit"))) && (!valueItem.getString("value_unit").equalsIgnoreCase("none"))) {
                                        if (valueItem.getString("value_unit").equalsIgnoreCase("Rs.")) {
                                            value.setText("₹ " + GeneralUtility.toIntegerString(valueItem.getString("value")));
                                            value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));

                                        } else if (!valueItem.getString("value_unit").equalsIgnoreCase("Rs.")) {

                                            value.setText(valueItem.getString("value_unit") + " " + valueItem.getString("value"));
                                            value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                        }
                                    } else {
                                        value.setText(GeneralUtility.toIntegerString(valueItem.getString("value")));
                                        value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                    }

                                    value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                } else {
                                    // An unusable value hides the text but keeps its space.
                                    value.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                value.setVisibility(View.INVISIBLE);
                            }

                            if (valueItem.has("outof")) {
                                if (!((TextUtils.isEmpty(valueItem.getString("outof"))) || (valueItem.getString("outof").equalsIgnoreCase("null")) || (valueItem.getString("outof").equalsIgnoreCase("none")))) {
                                    try {
                                        String outOf = valueItem.getString("outof");
                                        String actual = valueItem.getString("value");
                                        float outOf_F = Float.parseFloat(outOf);
                                        float actual_F = Float.parseFloat(actual);
                                        // Here outof alone is the maximum. Value 45 with outof 60
                                        // fills 45/60, which is 75% of the bar.
                                        progBar.setMax(abs((int) outOf_F));
                                        progBar.setProgress(abs((int) actual_F));
                                        // Background and track use one fixed color, and the fill
                                        // uses the value's color. color2 is not read in this
                                        // branch.
                                        ColorDrawable track = new ColorDrawable(Color.parseColor("#E5E7E9"));
                                        ColorDrawable backgroundDrawable = new ColorDrawable(Color.parseColor("#E5E7E9"));
                                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(valueItem.getString("color")));
                                        ScaleDrawable progress = new ScaleDrawable(colorDrawable, Gravity.LEFT, 1f, -1f);
                                        LayerDrawable layer = new LayerDrawable(new Drawable[]{backgroundDrawable, track, progress});
                                        layer.setId(0, android.R.id.background);
                                        layer.setId(1, android.R.id.secondaryProgress);
                                        layer.setId(2, android.R.id.progress);
                                        progBar.setProgressDrawable(layer);
                                    } catch (Exception e) {
                                        GeneralUtility.logInfo("Excaption " + e);
                                    }

                                } else {
                                    // Only an unusable outof hides the bar. A missing outof key
                                    // leaves the bar as it was inflated.
                                    progBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        // Without show_outof, the row is built the same way as for a show_outof
                        // other than "1".
                        if (valueItem.has("value")) {
                            if (!((TextUtils.isEmpty(valueItem.getString("value"))) || (valueItem.getString("value").equalsIgnoreCase("null")) || (valueItem.getString("value").equalsIgnoreCase("none")))) {
                                if (!valueItem.getString("value_unit").equalsIgnoreCase("null") && (!TextUtils.isEmpty(valueItem.getString("value_unit"))) && (!valueItem.getString("value_unit").equalsIgnoreCase("none"))) {
                                    if (valueItem.getString("value_unit").equalsIgnoreCase("Rs.")) {
                                        value.setText("₹ " + GeneralUtility.toIntegerString(valueItem.getString("value")));
                                        value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));

                                    } else if (!valueItem.getString("value_unit").equalsIgnoreCase("Rs.")) {

                                        value.setText(valueItem.getString("value_unit") + " " + valueItem.getString("value"));
                                        value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                    }
                                } else {
                                    value.setText(GeneralUtility.toIntegerString(valueItem.getString("value")));
                                    value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                                }
                                value.setTextColor(ColorStateList.valueOf(Color.parseColor(valueItem.getString("color"))));
                            } else {
                                value.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            value.setVisibility(View.INVISIBLE);
                        }

                        if (valueItem.has("outof")) {
                            if (!((TextUtils.isEmpty(valueItem.getString("outof"))) || (valueItem.getString("outof").equalsIgnoreCase("null")) || (valueItem.getString("outof").equalsIgnoreCase("none")))) {

                                try {
                                    String outOf = valueItem.getString("outof");
                                    String actual = valueItem.getString("value");
                                    float outOf_F = Float.parseFloat(outOf);
                                    float actual_F = Float.parseFloat(actual);
                                    // As in the branch above, value and outof are truncated to
                                    // ints and made non-negative before they size the bar.
                                    progBar.setMax(abs((int) outOf_F));
                                    progBar.setProgress(abs((int) actual_F));

                                    ColorDrawable track = new ColorDrawable(Color.parseColor("#E5E7E9"));
                                    ColorDrawable backgroundDrawable = new ColorDrawable(Color.parseColor("#E5E7E9"));
                                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(valueItem.getString("color")));
                                    ScaleDrawable progress = new ScaleDrawable(colorDrawable, Gravity.LEFT, 1f, -1f);
                                    LayerDrawable layer = new LayerDrawable(new Drawable[]{backgroundDrawable, track, progress});
                                    layer.setId(0, android.R.id.background);
                                    layer.setId(1, android.R.id.secondaryProgress);
                                    layer.setId(2, android.R.id.progress);
                                    progBar.setProgressDrawable(layer);
                                } catch (Exception e) {
                                    GeneralUtility.logInfo("Excaption " + e);
                                }

                            } else {
                                // The bar is hidden while the value text stays, so the row shows
                                // just the number.
                                progBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Each visible value adds one row. Rows from an earlier bind are removed first.
                    holder.dynamicBox.addView(view);
                }
            }
        } catch (JSONException e) {
            // The row being built when the exception is thrown is not added. Any rows added before
            // it stay in the card.
            GeneralUtility.sendErrorLog("", e, context);
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        // A null array yields no items instead of throwing.
        return data != null ? data.length() : 0;

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the position rather than the content when the array
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and onCreateViewHolder runs once for each distinct position shown.
        return position;
    }

    /**
     * Holds the card's title, its box number and the container that onBindViewHolder refills with
     * rows.
     */
    public class BoxViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, boxNoView;
        public LinearLayout dynamicBox;

        /**
         * The views are looked up once per holder. The title id comes from another package's R
         * class, so layout_for_title2 must contain a view with that id.
         */
        public BoxViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.yalantis.ucrop.R.id.title);
            boxNoView = itemView.findViewById(R.id.box_no);
            dynamicBox = itemView.findViewById(R.id.dynamic_box);

        }
    }
}
