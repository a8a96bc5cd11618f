/*
 * Shows a JSONArray of approval entries in a RecyclerView and picks one of four row layouts from
 * each entry's "pattern_int" number. getItemViewType reads that number, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder copies the entry's strings into
 * the holder and tints them with its "color" value. A tap on any row sends the entry at the
 * holder's current position to listener.onItemSelected. The public items array is read directly on
 * every call and is never copied.
 */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalPatternAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which getItemCount reports as zero rows; each entry is read by position as a
     * JSONObject.
     */
    public JSONArray items;
    /**
     * Receives the tapped entry's JSONObject; all four holder types share it.
     */
    public ItemActionHandler listener;

    public ApprovalPatternAdapter(JSONArray items, ItemActionHandler listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Row for pattern 1: a label and a count, both drawn in the entry's color.
     */
    public class PatternOneHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final TextView counts;
        /**
         * The layout's count size in pixels, captured in the constructor before any binding, so a
         * recycled holder can be put back to it when an entry has no "count_fontsize".
         */
        private final float defaultCountsSize;

        public PatternOneHolder(View view) {
            super(view);
            // The entry is looked up when tapped, from the holder's current adapter position; if
            // that is RecyclerView.NO_POSITION (-1), getJSONObject throws, the exception is
            // printed and the listener is not called.
            view.setOnClickListener(v -> onItemClicked(v));
            this.label = view.findViewById(R.id.label);
            this.counts = view.findViewById(R.id.counts);
            this.defaultCountsSize = this.counts.getTextSize();
        }

        private void onItemClicked(View view) {
            try {
                listener.onItemSelected(items.getJSONObject(this.getAdapterPosition()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row for pattern 3: label, value and count, all tinted with the entry's color.
     */
    public class PatternThreeHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final TextView value;
        private final TextView counts;

        public PatternThreeHolder(View view) {
            super(view);
            // Same tap handling as PatternOneHolder: the entry at the current adapter position
            // goes to the listener.
            view.setOnClickListener(v -> onItemClicked(v));
            this.label = view.findViewById(R.id.label);
            this.counts = view.findViewById(R.id.counts);
            this.value = view.findViewById(R.id.value);
        }

        private void onItemClicked(View view) {
            try {
                listener.onItemSelected(items.getJSONObject(this.getAdapterPosition()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row for pattern 4: label, mini label, value, count and date.
     */
    public class LiabilitiesStatusHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final TextView miniLabel;
        private final TextView value;
        private final TextView counts;
        private final TextView date;

        public LiabilitiesStatusHolder(View view) {
            super(view);
            view.setOnClickListener(v -> onItemClicked(v));
            this.label = view.findViewById(R.id.label);
            this.miniLabel = view.findViewById(R.id.mini_label);
            this.counts = view.findViewById(R.id.counts);
            this.value = view.findViewById(R.id.value);
            this.date = view.findViewById(R.id.date);
        }

        private void onItemClicked(View view) {
            try {
                listener.onItemSelected(items.getJSONObject(this.getAdapterPosition()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row for pattern 2: label, mini label, value and count.
     */
    public class AccountApprovalsHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final TextView miniLabel;
        private final TextView value;
        private final TextView counts;

        public AccountApprovalsHolder(View view) {
            super(view);
            view.setOnClickListener(v -> onItemClicked(v));
            this.label = view.findViewById(R.id.label);
            this.miniLabel = view.findViewById(R.id.mini_label);
            this.counts = view.findViewById(R.id.counts);
            this.value = view.findViewById(R.id.value);
        }

        private void onItemClicked(View view) {
            try {
                listener.onItemSelected(items.getJSONObject(this.getAdapterPosition()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The numbers must match pattern_int values: 2 is account approvals and 4 is liabilities.
        // Any other value gets an empty view.
        switch (viewType) {
            case 1:
                View patternOne = inflater.inflate(R.layout.layout_pattern_one_approvals, parent, false);
                viewHolder = new PatternOneHolder(patternOne);
                break;

            case 2:
                View accountApprovals = inflater.inflate(R.layout.account_approvels_status_layout, parent, false);
                viewHolder = new AccountApprovalsHolder(accountApprovals);
                break;

            case 3:
                View patternThree = inflater.inflate(R.layout.layout_pattern_three_approvals, parent, false);
                viewHolder = new PatternThreeHolder(patternThree);
                break;

            case 4:
                View liabilities = inflater.inflate(R.layout.liabilities_status_layout, parent, false);
                viewHolder = new LiabilitiesStatusHolder(liabilities);
                break;

            default:
                // onBindViewHolder has no case for this placeholder holder, so it is never filled.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry without an integer "pattern_int", or a position that holds no JSONObject, falls
        // through to 0; for example {"label":"x"} yields type 0 and so the blank placeholder row.
        try {
            return items.getJSONObject(position).getInt("pattern_int");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This is the value getItemViewType returned when the holder was created, so each case's
        // cast matches the holder class built for that same number.
        switch (holder.getItemViewType()) {

            case 1:
                try {
                    // A missing key makes getString throw JSONException; the catch prints it, so
                    // fields set so far are updated and the later fields keep the recycled row's
                    // old text.
                    JSONObject object = items.getJSONObject(position);
                    PatternOneHolder viewHolder = (PatternOneHolder) holder;
                    // Font size is set from the key when present, in sp. Otherwise the layout's
                    // size is restored.
                    if (object.has("count_fontsize")) {
                        viewHolder.counts.setTextSize(object.getInt("count_fontsize"));
                    } else {
                        // getTextSize returned pixels, so the unit must be PX here;
                        // setTextSize(float) would read the number as sp and scale it again.
                        viewHolder.counts.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultCountsSize);
                    }
                    viewHolder.counts.setText(object.getString("counts"));
                    // Color.parseColor throws IllegalArgumentException for an unparsable string;
                    // that is not a JSONException, so the catch below does not stop it.
                    viewHolder.counts.setTextColor(Color.parseColor(object.getString("color")));

                    viewHolder.label.setText(object.getString("label"));
                    viewHolder.label.setTextColor(Color.parseColor(object.getString("color")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    JSONObject object = items.getJSONObject(position);
                    AccountApprovalsHolder viewHolder = (AccountApprovalsHolder) holder;
                    // Unlike pattern 1, an absent "count_fontsize" leaves the counts view at
                    // whatever size it last had.
                    if (object.has("count_fontsize")) {
                        viewHolder.counts.setTextSize(object.getInt("count_fontsize"));
                    }

                    viewHolder.miniLabel.setText(object.getString("mini_label"));
                    viewHolder.miniLabel.setTextColor(Color.parseColor(object.getString("color")));

                    viewHolder.label.setText(object.getString("label"));
                    viewHolder.label.setTextColor(Color.parseColor(object.getString("color")));

                    // The value text keeps the layout's color; only label, mini label and counts
                    // are tinted.
                    viewHolder.value.setText(object.getString("value"));

                    viewHolder.counts.setText(object.getString("counts"));
                    viewHolder.counts.setTextColor(Color.parseColor(object.getString("color")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    JSONObject object = items.getJSONObject(position);
                    PatternThreeHolder viewHolder = (PatternThreeHolder) holder;
                    if (object.has("count_fontsize")) {
                        viewHolder.counts.setTextSize(object.getInt("count_fontsize"));
                    }

                    viewHolder.counts.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.counts.setText(object.getString("counts"));

                    viewHolder.value.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.value.setText(object.getString("value"));

                    viewHolder.label.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.label.setText(object.getString("label"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    JSONObject object = items.getJSONObject(position);
                    LiabilitiesStatusHolder viewHolder = (LiabilitiesStatusHolder) holder;
                    // Same font rule as pattern 2: the size changes only when the key is present.
                    if (object.has("count_fontsize")) {
                        viewHolder.counts.setTextSize(object.getInt("count_fontsize"));
                    }

                    viewHolder.counts.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.counts.setText(object.getString("counts"));

                    viewHolder.miniLabel.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.miniLabel.setText(object.getString("mini_label"));

                    viewHolder.value.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.value.setText(object.getString("value"));

                    // All five views, the date included, take the same color string.
                    viewHolder.date.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.date.setText(object.getString("date"));

                    viewHolder.label.setTextColor(Color.parseColor(object.getString("color")));
                    viewHolder.label.setText(object.getString("label"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null items gives zero rows, so no view type or binding is requested.
        return items != null ? items.length() : 0;
    }
}
