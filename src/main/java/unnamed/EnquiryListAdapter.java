/*
 * Binds a list of JSONObject rows into a RecyclerView, one inflated item layout per row.
 * onBindViewHolder reads fixed keys from the row's object into the TextViews that the holder
 * looked up once. For each field it shows the text, shows a fallback or hides the view, and it
 * reformats the date1 value between two SimpleDateFormat patterns. A tap on the arrow image runs
 * toggleRemark, which shows or hides the remark text and rotates the arrow. setItems swaps the
 * backing list and rebinds everything.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryListAdapter extends RecyclerView.Adapter<EnquiryListAdapter.EnquiryViewHolder> {

    /**
     * Used to inflate rows, and to show the Toast and send the error log when a row's JSON cannot
     * be read.
     */
    public Context context;
    /**
     * Holds the caller's list itself, not a copy. It may be null, in which case getItemCount
     * reports 0 and nothing is bound.
     */
    public ArrayList<JSONObject> items;

    /**
     * Uses a 12-hour clock with an AM/PM marker, and the comma after the year is what the midnight
     * branch splits on. Month names and the marker follow the device's default locale.
     */
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
    /**
     * The date1 value must match this pattern to parse, with a 24-hour time such as 14:30:00.
     */
    public SimpleDateFormat storageDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public EnquiryListAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Inflates the row layout against parent without attaching it, so the parent's layout params
     * apply while RecyclerView adds the view itself.
     */
    @Override
    public EnquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_for_list_pattern_enquiry_list, parent, false);
        EnquiryViewHolder viewHolder = new EnquiryViewHolder(view);
        return viewHolder;
    }

    /**
     * Fills one row from items at position, testing each key with has before getString reads it.
     * Any exception ends the method. Fields after the failing one stay as the reset loop left
     * them: visible, and holding whatever text the view had before.
     */
    @Override
    public void onBindViewHolder(EnquiryViewHolder holder, int position) {

        JSONObject data = items.get(position);

        try {
            // A present value counts as blank when it is empty or the text "null" or "none", in
            // any case. The fallback differs by field: names and email1 show "NA", labels go GONE,
            // and the rest go INVISIBLE.
            // A rebind with other data first shows every field again; the checks below hide the
            // blank ones.
            for (View field : new View[]{holder.name1View, holder.name2View, holder.label1View, holder.label2View,
                    holder.valueType1View, holder.valueType2View, holder.valueType3View, holder.valueType4View,
                    holder.valueType5View, holder.valueType6View, holder.dateTypeView, holder.emailTypeView,
                    holder.email1View, holder.value1View, holder.value2View, holder.value3View, holder.value4View,
                    holder.value5View, holder.value6View, holder.date1View}) {
                field.setVisibility(View.VISIBLE);
            }
            // name_1 and name_2 share one rule: a missing key removes the view with GONE, while a
            // blank value keeps the view and shows "NA".
            if (data.has("name_1")) {
                if (!TextUtils.isEmpty(data.getString("name_1")) && !data.getString("name_1").equalsIgnoreCase("null") && !data.getString("name_1").equalsIgnoreCase("none")) {
                    holder.name1View.setText(data.getString("name_1"));
                } else {
                    holder.name1View.setText("NA");
                }
            } else {
                holder.name1View.setVisibility(View.GONE);
            }

            if (data.has("name_2")) {
                if (!TextUtils.isEmpty(data.getString("name_2")) && !data.getString("name_2").equalsIgnoreCase("null") && !data.getString("name_2").equalsIgnoreCase("none")) {
                    holder.name2View.setText(data.getString("name_2"));
                } else {
                    holder.name2View.setText("NA");
                }
            } else {
                holder.name2View.setVisibility(View.GONE);
            }

            // Labels go GONE for a missing key and for a blank value alike. GONE frees the view's
            // space in the layout, unlike INVISIBLE, which keeps its slot.
            if (data.has("label_1")) {
                if (!TextUtils.isEmpty(data.getString("label_1")) && !data.getString("label_1").equalsIgnoreCase("null") && !data.getString("label_1").equalsIgnoreCase("none")) {
                    holder.label1View.setText(data.getString("label_1"));
                } else {
                    holder.label1View.setVisibility(View.GONE);
                }
            } else {
                holder.label1View.setVisibility(View.GONE);
            }

            if (data.has("label_2")) {
                if (!TextUtils.isEmpty(data.getString("label_2")) && !data.getString("label_2").equalsIgnoreCase("null") && !data.getString("label_2").equalsIgnoreCase("none")) {
                    holder.label2View.setText(data.getString("label_2"));
                } else {
                    holder.label2View.setVisibility(View.GONE);
                }
            } else {
                holder.label2View.setVisibility(View.GONE);
            }

            // From here the value_type, date_type, email_type and value fields use INVISIBLE in
            // both cases, so each keeps its space whichever values are present.
            if (data.has("value_type_1")) {
                if (!TextUtils.isEmpty(data.getString("value_type_1")) && !data.getString("value_type_1").equalsIgnoreCase("null") && !data.getString("value_type_1").equalsIgnoreCase("none")) {
                    holder.valueType1View.setText(data.getString("value_type_1"));
                } else {
                    holder.valueType1View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.valueType1View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_type_2")) {
                if (!TextUtils.isEmpty(data.getString("value_type_2")) && !data.getString("value_type_2").equalsIgnoreCase("null") && !data.getString("value_type_2").equalsIgnoreCase("none")) {
                    holder.valueType2View.setText(data.getString("value_type_2"));
                } else {
                    holder.valueType2View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.valueType2View.setVisibility(View.INVISIBLE);
            }

            if (data.has("date_type")) {
                if (!TextUtils.isEmpty(data.getString("date_type")) && !data.getString("date_type").equalsIgnoreCase("null") && !data.getString("date_type").equalsIgnoreCase("none")) {
                    holder.dateTypeView.setText(data.getString("date_type"));
                } else {
                    holder.dateTypeView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.dateTypeView.setVisibility(View.INVISIBLE);
            }

            if (data.has("email_type")) {
                if (!TextUtils.isEmpty(data.getString("email_type")) && !data.getString("email_type").equalsIgnoreCase("null") && !data.getString("email_type").equalsIgnoreCase("none")) {
                    holder.emailTypeView.setText(data.getString("email_type"));
                } else {
                    holder.emailTypeView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.emailTypeView.setVisibility(View.INVISIBLE);
            }

            // email1 differs from the names only for a missing key, where the view turns INVISIBLE
            // rather than GONE.
            if (data.has("email1")) {
                if (!TextUtils.isEmpty(data.getString("email1")) && !data.getString("email1").equalsIgnoreCase("null") && !data.getString("email1").equalsIgnoreCase("none")) {
                    holder.email1View.setText(data.getString("email1"));
                } else {
                    holder.email1View.setText("NA");
                }
            } else {
                holder.email1View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_type_3")) {
                if (!TextUtils.isEmpty(data.getString("value_type_3")) && !data.getString("value_type_3").equalsIgnoreCase("null") && !data.getString("value_type_3").equalsIgnoreCase("none")) {
                    holder.valueType3View.setText(data.getString("value_type_3"));
                } else {
                    holder.valueType3View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.valueType3View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_type_4")) {
                if (!TextUtils.isEmpty(data.getString("value_type_4")) && !data.getString("value_type_4").equalsIgnoreCase("null") && !data.getString("value_type_4").equalsIgnoreCase("none")) {
                    holder.valueType4View.setText(data.getString("value_type_4"));
                } else {
                    holder.valueType4View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.valueType4View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_type_5")) {
                if (!TextUtils.isEmpty(data.getString("value_type_5")) && !data.getString("value_type_5").equalsIgnoreCase("null") && !data.getString("value_type_5").equalsIgnoreCase("none")) {
                    holder.valueType5View.setText(data.getString("value_type_5"));
                } else {
                    holder.valueType5View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.valueType5View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_type_6")) {
                if (!TextUtils.isEmpty(data.getString("value_type_6")) && !data.getString("value_type_6").equalsIgnoreCase("null") && !data.getString("value_type_6").equalsIgnoreCase("none")) {
                    holder.valueType6View.setText(data.getString("value_type_6"));
                } else {
                    holder.valueType6View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.valueType6View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_1")) {
                if (!TextUtils.isEmpty(data.getString("value_1")) && !data.getString("value_1").equalsIgnoreCase("null") && !data.getString("value_1").equalsIgnoreCase("none")) {
                    holder.value1View.setText(data.getString("value_1"));
                } else {
                    holder.value1View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.value1View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_2")) {
                if (!TextUtils.isEmpty(data.getString("value_2")) && !data.getString("value_2").equalsIgnoreCase("null") && !data.getString("value_2").equalsIgnoreCase("none")) {
                    holder.value2View.setText(data.getString("value_2"));
                } else {
                    holder.value2View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.value2View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_3")) {
                if (!TextUtils.isEmpty(data.getString("value_3")) && !data.getString("value_3").equalsIgnoreCase("null") && !data.getString("value_3").equalsIgnoreCase("none")) {
                    holder.value3View.setText(data.getString("value_3"));
                } else {
                    holder.value3View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.value3View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_4")) {
                if (!TextUtils.isEmpty(data.getString("value_4")) && !data.getString("value_4").equalsIgnoreCase("null") && !data.getString("value_4").equalsIgnoreCase("none")) {
                    holder.value4View.setText(data.getString("value_4"));
                } else {
                    holder.value4View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.value4View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_5")) {
                if (!TextUtils.isEmpty(data.getString("value_5")) && !data.getString("value_5").equalsIgnoreCase("null") && !data.getString("value_5").equalsIgnoreCase("none")) {
                    holder.value5View.setText(data.getString("value_5"));
                } else {
                    holder.value5View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.value5View.setVisibility(View.INVISIBLE);
            }

            if (data.has("value_6")) {
                if (!TextUtils.isEmpty(data.getString("value_6")) && !data.getString("value_6").equalsIgnoreCase("null") && !data.getString("value_6").equalsIgnoreCase("none")) {
                    holder.value6View.setText(data.getString("value_6"));
                } else {
                    holder.value6View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.value6View.setVisibility(View.INVISIBLE);
            }

            // The second piece after a space-split is taken as the time, and then the whole string
            // is parsed. For 00:00:00 the row shows only the text before the display pattern's
            // comma, which is day, month and year. Any other time, for example 14:30:00, shows the
            // full form ending in ", 02:30 PM" under an English locale.
            if (data.has("date1")) {
                if (!TextUtils.isEmpty(data.getString("date1")) && !data.getString("date1").equalsIgnoreCase("null") && !data.getString("date1").equalsIgnoreCase("none")) {
                    // A value with no space has no second piece, so index 1 throws
                    // ArrayIndexOutOfBoundsException, which neither catch clause handles.
                    String time = data.getString("date1").split(" ")[1];
                    // Text that does not match the storage pattern throws ParseException here.
                    // That exception is only printed, so date1, the remark and the click listener
                    // are left unset for this row.
                    Date date = storageDateFormat.parse(data.getString("date1"));
                    if (time.equalsIgnoreCase("00:00:00")) {
                        holder.date1View.setText(displayDateFormat.format(date).split(",")[0]);
                    } else {
                        holder.date1View.setText(displayDateFormat.format(date));
                    }

                } else {
                    holder.date1View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.date1View.setVisibility(View.INVISIBLE);
            }

            // Only the text "null", in any case, hides the remark, so an empty string still shows
            // the layout. Visibility is set in both branches because the reset loop does not touch
            // remarkLayout.
            if (data.has("remark")) {
                if (!data.getString("remark").equalsIgnoreCase("null")) {
                    holder.remarkLayout.setVisibility(View.VISIBLE);
                    holder.remarkTextView.setText(data.getString("remark"));
                } else {
                    holder.remarkLayout.setVisibility(View.GONE);
                }
            } else {
                holder.remarkLayout.setVisibility(View.GONE);
            }

            // Runs on every bind, so the new listener replaces the one from the holder's previous
            // binding and captures this holder.
            holder.arrowDownView.setOnClickListener(view -> toggleRemark(holder, view));

        } catch (JSONException e) {
            GeneralUtility.sendErrorLog("", e, context);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the direction from remarkTextView's current visibility and builds a fresh
     * 0-to-180-degree rotation of 500 ms on each call. Showing plays it forward. Hiding calls
     * reverse on the animator that has not started, which plays it from 180 back to 0.
     */
    public static void toggleRemark(EnquiryViewHolder holder, View view) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(holder.arrowDownView, "rotation", 0.0f, 180f);
        animation.setDuration(500);

        if (holder.remarkTextView.getVisibility() == View.VISIBLE) {
            holder.remarkTextView.setVisibility(View.GONE);
            animation.reverse();
        } else {
            holder.remarkTextView.setVisibility(View.VISIBLE);
            animation.start();
        }
    }

    /**
     * Stores the given list reference and rebinds every visible row. Passing null makes the list
     * show nothing, through getItemCount.
     */
    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The position doubles as the id, so an id names a slot rather than the JSONObject in it.
     * After setItems the same id can refer to different data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position becomes its own view type. RecyclerView then reuses a holder only for the
     * position it was created for, so onCreateViewHolder runs for each new position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Resolves every view once at creation so that binds reuse the references. A view id missing
     * from the inflated layout leaves its field null.
     */
    public class EnquiryViewHolder extends RecyclerView.ViewHolder {

        public TextView label1View, label2View;
        public TextView date1View;
        public TextView value1View, value2View, value3View, value4View, value5View, value6View;
        public TextView valueType1View, valueType2View, valueType3View, valueType4View, valueType5View, valueType6View;
        public TextView name1View, name2View;
        public TextView email1View;
        public TextView remarkTextView;
        public TextView remarkView, emailTypeView, dateTypeView;
        public ImageView arrowDownView;
        public LinearLayout remarkLayout;


        public EnquiryViewHolder(View itemView) {
            super(itemView);

            label1View = itemView.findViewById(R.id.label_1);
            label2View = itemView.findViewById(R.id.label_2);
            name1View = itemView.findViewById(R.id.name_1);
            name2View = itemView.findViewById(R.id.name_2);
            date1View = itemView.findViewById(R.id.date1);
            email1View = itemView.findViewById(R.id.email1);
            value1View = itemView.findViewById(R.id.value_1);
            value2View = itemView.findViewById(R.id.value_2);
            value3View = itemView.findViewById(R.id.value_3);
            value4View = itemView.findViewById(R.id.value_4);
            value5View = itemView.findViewById(R.id.value_5);
            value6View = itemView.findViewById(R.id.value_6);
            valueType1View = itemView.findViewById(R.id.value_type_1);
            valueType2View = itemView.findViewById(R.id.value_type_2);
            valueType3View = itemView.findViewById(R.id.value_type_3);
            valueType4View = itemView.findViewById(R.id.value_type_4);
            valueType5View = itemView.findViewById(R.id.value_type_5);
            valueType6View = itemView.findViewById(R.id.value_type_6);
            dateTypeView = itemView.findViewById(R.id.date_type);
            emailTypeView = itemView.findViewById(R.id.email_type);
            remarkTextView = itemView.findViewById(R.id.remark_text);
            remarkView = itemView.findViewById(R.id.remark);
            arrowDownView = itemView.findViewById(R.id.arrow_down);
            remarkLayout = itemView.findViewById(R.id.remark_layout);

        }


    }

}
