/*
 * Shows a JSONArray of expense entries in a RecyclerView and picks each row's kind from the
 * entry's "Approved" string: "0" or any unrecognised value gives a pending row, "1" an approved
 * row, and "2" a rejected row that reuses the approved layout and holder with a relabelled amount.
 * setExpenses must supply the array before any row appears; until then getItemCount is 0. Pending
 * rows write approval choices back into the shared JSON entries in place, so a recycled row reads
 * them again when rebound. They also report edited amounts, edit taps and attachment taps to the
 * ExpenseActionListener given at construction, while approved and rejected rows forward only
 * attachment taps.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are read by position and, for pending rows, changed in place, so any caller holding
     * the same array sees the "Amount" and "Approvedchanged" writes.
     */
    public JSONArray expenses;
    /**
     * These values reappear as literal case labels in onCreateViewHolder and onBindViewHolder, so
     * changing one means changing those labels too.
     */
    public final int viewTypePending = 0;
    public final int viewTypeApproved = 1;
    public final int viewTypeEmpty = 2, viewTypeRejected = 3;
    public ExpenseActionListener listener;
    /**
     * Captured from the parent in onCreateViewHolder and used by onBindViewHolder for the rs_
     * prefix; RecyclerView creates a holder before binding it, so this is set by the first bind.
     */
    public Context context;
    /**
     * Chooses between the two pending layouts only; approved and rejected rows look the same
     * either way.
     */
    public final boolean myList;

    public ExpenseAdapter(final ExpenseActionListener listener, boolean bool) {
        this.listener = listener;
        this.myList = bool;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        context = parent.getContext();
        // Pending rows get one of two layouts depending on myList, while approved (1) and rejected
        // (3) rows share one layout and holder class; the rejected label is set at bind time.
        switch (viewType) {
            case 0:
                RecyclerView.ViewHolder emptyExpenseViewHolder;
                if (myList) {
                    View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewlayout_pending_expanse_mylist_layout, parent, false);
                    emptyExpenseViewHolder = new PendingExpenseViewHolder(parentView);
                } else {
                    View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewlayout_pending_expanse_list_layout, parent, false);
                    emptyExpenseViewHolder = new PendingExpenseViewHolder(parentView);
                }
                return emptyExpenseViewHolder;
            case 1:
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewlayout_approved_expanse_layout, parent, false);
                return new ApprovedExpenseViewHolder(parentView);

            case 3:
                parentView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.recyclerviewlayout_approved_expanse_layout, parent, false);
                return new ApprovedExpenseViewHolder(parentView);
        }
        return null;
    }

    /**
     * Swaps in a new array and rebinds all rows; the adapter keeps this exact array, so later
     * in-place edits by pending rows land in it.
     */
    public void setExpenses(JSONArray expenses) {
        this.expenses = expenses;
        notifyDataSetChanged();
    }

    /**
     * Compares the "Approved" string case-insensitively: "1" gives approved, while "5" or a
     * missing key (a JSONException) gives pending. An integer 1 is coerced to "1" by getString, so
     * it counts as approved too.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (expenses.getJSONObject(position).getString("Approved").equalsIgnoreCase("0")) {
                return viewTypePending;
            } else if (expenses.getJSONObject(position).getString("Approved").equalsIgnoreCase("1")) {
                return viewTypeApproved;
            } else if (expenses.getJSONObject(position).getString("Approved").equalsIgnoreCase("2")) {
                return viewTypeRejected;
            }
            return viewTypePending;
        } catch (JSONException e) {
            e.printStackTrace();
            return viewTypePending;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // A JSONException at any step below, such as a missing "account_name" or "attachment",
            // ends binding there and is only printed, so the fields after it keep whatever the
            // recycled holder showed last.
            JSONObject object = expenses.getJSONObject(position);
            switch (getItemViewType(position)) {
                case 0:
                    PendingExpenseViewHolder pendingExpenseViewHolder = (PendingExpenseViewHolder) holder;
                    pendingExpenseViewHolder.accountName.setText(object.getString("account_name"));
                    // The amount text is the rs_ string followed by the raw value, for example the
                    // prefix plus "1500"; no number formatting is applied.
                    pendingExpenseViewHolder.expenseAmount.setText(String.format("%s%s",
                            context.getString(R.string.rs_),
                            object.getString("expenseAmount")));
                    // The listener is detached while the saved check state is restored, because
                    // firing onApproveToggled here would overwrite the entry. For example,
                    // restoring a checked row whose "Amount" was edited to 250 would reset it to
                    // an expenseAmount of 300, and an unchecked restore would write "0".
                    pendingExpenseViewHolder.approveCheckBox.setOnCheckedChangeListener(null);
                    // optString yields "" when the key is absent, so entries that were never
                    // toggled start unchecked.
                    pendingExpenseViewHolder.approveCheckBox.setChecked("1".equals(object.optString("Approvedchanged")));
                    pendingExpenseViewHolder.approveCheckBox.setOnCheckedChangeListener(pendingExpenseViewHolder::onApproveToggled);
                    // The amount field is editable only while the row is checked, which matches
                    // what onApproveToggled does on later toggles.
                    pendingExpenseViewHolder.approveAmount.setEnabled(pendingExpenseViewHolder.  approveCheckBox.isChecked());
                    pendingExpenseViewHolder.approveAmount.setText(object.has("Amount") ?
                            object.getString("Amount") : "0");
                    pendingExpenseViewHolder.siteView.setText(object.has("site_name") ?
                            object.getString("site_name") :"");
                    pendingExpenseViewHolder.remark.setText(object.has("Remarks") ?
                            object.getString("Remarks") : "");
                    // getJSONArray throws if "attachment" is missing; the icon is shown only for a
                    // non-empty array.
                    pendingExpenseViewHolder.attachmentsIcon.setVisibility(object.getJSONArray("attachment").length() > 0 ?
                            View.VISIBLE : View.GONE);
                    break;
                case 1:
                    ApprovedExpenseViewHolder approvedExpenseViewHolder = (ApprovedExpenseViewHolder) holder;
                    approvedExpenseViewHolder.accountName.setText(object.getString("account_name"));
                    approvedExpenseViewHolder.expenseAmount.setText(String.format("%s%s",
                            context.getString(R.string.rs_),
                            object.getString("expenseAmount")));
                    approvedExpenseViewHolder.siteView.setText(object.has("site_name") ?
                            object.getString("site_name") : "");
                    // The approved amount falls back to "0" when absent and carries the rs_
                    // prefix, unlike the editable pending field, which holds the bare number.
                    approvedExpenseViewHolder.approveAmount.setText(String.format("%s%s",
                            context.getString(R.string.rs_),
                            object.has("Amount") ? object.getString("Amount") : "0"));
                    approvedExpenseViewHolder.remark.setText(object.has("Remarks") ?
                            object.getString("Remarks") : "");
                    approvedExpenseViewHolder.attachmentsIcon.setVisibility(object.getJSONArray("attachment").length() > 0 ?
                            View.VISIBLE : View.GONE);
                    break;
                case 2:
                    EmptyExpenseViewHolder emptyExpenseViewHolder = (EmptyExpenseViewHolder) holder;
                    break;
                case 3:
                    ApprovedExpenseViewHolder approvedExpenseViewHolder2 = (ApprovedExpenseViewHolder) holder;
                    approvedExpenseViewHolder2.accountName.setText(object.getString("account_name"));
                    approvedExpenseViewHolder2.expenseAmount.setText(String.format("%s%s",
                            context.getString(R.string.rs_),
                            object.getString("expenseAmount")));
                    approvedExpenseViewHolder2.approveAmount.setText(String.format("%s%s",
                            context.getString(R.string.rs_),
                            object.has("Amount") ? object.getString("Amount") : "0"));
                    approvedExpenseViewHolder2.remark.setText(object.has("Remarks") ?
                            object.getString("Remarks") : "");
                    // Only holders created for type 3 get this label, and RecyclerView pools
                    // holders by view type, so approved rows never reuse a relabelled holder.
                    approvedExpenseViewHolder2.approveAmountLabel.setText("Rejected Amount:");
                    approvedExpenseViewHolder2.siteView.setText(object.has("site_name") ?
                            object.getString("site_name") : "");
                    approvedExpenseViewHolder2.approveAmount.setText(String.format("%s%s",
                            context.getString(R.string.rs_),
                            object.has("Amount") ? object.getString("Amount") : "0"));
                    approvedExpenseViewHolder2.attachmentsIcon.setVisibility(object.getJSONArray("attachment").length() > 0 ?
                            View.VISIBLE : View.GONE);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return expenses != null ? expenses.length() : 0;
    }

    /**
     * Reads and writes the entry at the holder's current adapter position, not a position captured
     * at bind time.
     */
    public class PendingExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView accountName, remark, siteView;
        public ImageView attachmentsIcon, editIcon;
        public TextView dateTime;
        public TextView expenseAmount;
        public ConcordEdittext approveAmount;
        public AppCompatCheckBox approveCheckBox;

        public PendingExpenseViewHolder(final View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.account_name);
            remark = itemView.findViewById(R.id.remark);
            attachmentsIcon = itemView.findViewById(R.id.attachments);
            editIcon = itemView.findViewById(R.id.edit);
            siteView = itemView.findViewById(R.id.site);
            // Hidden at creation; binding sets its text but never its visibility.
            siteView.setVisibility(View.GONE);
            dateTime = itemView.findViewById(R.id.date_time);
            expenseAmount = itemView.findViewById(R.id.expense_amount);
            approveCheckBox = itemView.findViewById(R.id.checkBox);
            approveAmount = itemView.findViewById(R.id.approve_amount);
            // Replaced at every bind by this same handler once the check state has been restored.
            approveCheckBox.setOnCheckedChangeListener(this::onApproveToggled);
            // Report edited amounts once typing pauses for 500 ms
            RxTextView.textChanges(approveAmount)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CharSequence>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // This runs on the main thread because of observeOn, since debounce by
                        // default emits on a background scheduler. Text set by code, at bind or in
                        // onApproveToggled, also passes through this stream, so onAmountChanged
                        // fires for it too, 500 ms after the last change.
                        @Override
                        public void onNext(CharSequence charSequence) {
                            // Arguments are evaluated before the call, so if the holder has no
                            // adapter position the lookup throws JSONException and the listener is
                            // not called.
                            try {
                                // The entry index is read from getAdapterPosition() when the debounced text
                                // arrives, not when typing began.
                                listener.onAmountChanged(String.valueOf(charSequence), PendingExpenseViewHolder.this.getAdapterPosition(),
                                        outer().expenses.getJSONObject(PendingExpenseViewHolder.this.getAdapterPosition()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            editIcon.setOnClickListener(this::onEditClicked);
            attachmentsIcon.setOnClickListener(this::onAttachmentsClicked);
        }

        /**
         * Keeps the entry in step with the box. Checking copies "expenseAmount" into both the
         * field and "Amount" and sets "Approvedchanged" to "1", so an expenseAmount of "300" gives
         * an Amount of "300". Unchecking writes "0" to the field, "Amount" and "Approvedchanged".
         * onBindViewHolder reads these keys back when the row is rebound.
         */
        private void onApproveToggled(CompoundButton buttonView, boolean isChecked) {
            approveAmount.setEnabled(isChecked);
            if (isChecked) {
                try {
                    approveAmount.setText(expenses.getJSONObject(getAdapterPosition()).getString("expenseAmount"));
                    expenses.getJSONObject(getAdapterPosition()).put("Amount", expenses.getJSONObject(getAdapterPosition()).
                            getString("expenseAmount"));
                    expenses.getJSONObject(getAdapterPosition()).put("Approvedchanged", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                approveAmount.setText("0");
                try {
                    expenses.getJSONObject(getAdapterPosition()).put("Amount", "0");
                    expenses.getJSONObject(getAdapterPosition()).put("Approvedchanged", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private void onEditClicked(View view) {
            try {
                listener.onEditClick(expenses.getJSONObject(getAdapterPosition()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards only the entry's "attachment" array; a missing key throws, and the tap then
         * only prints the trace.
         */
        private void onAttachmentsClicked(View view) {
            try {
                listener.onAttachmentsClick(expenses.getJSONObject(getAdapterPosition()).getJSONArray("attachment"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Inside the anonymous Observer, this is the Observer, so this method gives it a handle on
         * the enclosing adapter.
         */
        final ExpenseAdapter outer() {
            return ExpenseAdapter.this;
        }
    }

    /**
     * Display-only holder for approved and rejected rows; tapping attachments is its one action.
     */
    public class ApprovedExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView accountName, remark, siteView;
        public ImageView attachmentsIcon;
        public TextView dateTime;
        public TextView expenseAmount, approveAmount, approveAmountLabel;

        public ApprovedExpenseViewHolder(final View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.account_name);
            remark = itemView.findViewById(R.id.remark);
            siteView = itemView.findViewById(R.id.site);
            siteView.setVisibility(View.GONE);
            attachmentsIcon = itemView.findViewById(R.id.attachments);
            dateTime = itemView.findViewById(R.id.date_time);
            expenseAmount = itemView.findViewById(R.id.expense_amount);
            approveAmount = itemView.findViewById(R.id.approve_amount);
            approveAmountLabel = itemView.findViewById(R.id.approve_amount_label);
            attachmentsIcon.setOnClickListener(this::onAttachmentsClicked);
        }

        private void onAttachmentsClicked(View view) {

            try {
                listener.onAttachmentsClick(expenses.getJSONObject(getAdapterPosition()).getJSONArray("attachment"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class EmptyExpenseViewHolder extends RecyclerView.ViewHolder {
        protected EmptyExpenseViewHolder() {
            super(null);
        }
    }

    /**
     * The JSONObject and JSONArray arguments are the adapter's own entries, not copies.
     */
    public interface ExpenseActionListener {
        void onAttachmentsClick(JSONArray attachments);

        void onEditClick(JSONObject expense);

        /**
         * Receives the text as typed, unparsed, together with the position and entry current when
         * the debounced value arrives.
         */
        void onAmountChanged(String s, int position, JSONObject jsonObject);
    }
}
