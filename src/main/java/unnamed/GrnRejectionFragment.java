/*
 * Drives the rejection step of a step-wise goods-receipt screen for the purchase order chosen in
 * the host activity. Each row edit in the adapter arrives through a listener callback, which
 * writes into that item's JSONObject. Quantity edits are first checked against the remaining order
 * quantity plus a percentage tolerance, then discount, net and tax amounts are recomputed. A
 * rejection reason is chosen in a list activity started with request code 100, and its result is
 * written back to the same row. Search filters rows by item name. When the tab becomes visible,
 * the header is refreshed, and the item list is rebuilt from the order's detail array if the order
 * changed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.GRNStepWiseEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class GrnRejectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, GrnItemAdapter.Listener {
    public static final String TAG;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public SearchView searchView;
    public GrnItemAdapter adapter;
    public Handler handler;
    /**
     * Raw JSON text read from an asset at init and passed unchanged to the reason selector.
     */
    public String rejectionJson;
    public JSONArray detailArray;
    public JSONObject poData;
    public TextView nameView;
    public TextView deliverySiteView;
    public TextView poNumView;
    public TextView siteNameView;
    public TextView itemsDueView;
    public SharedPreferences prefs;
    public String mainUrl;
    public String userId;
    public String token;
    /**
     * Full item list taken from the host activity and used as the source for search. The adapter
     * may hold a filtered subset that shares the same JSONObject instances, so edits made through
     * either list change the same objects.
     */
    public ArrayList<JSONObject> items;
    public InputMethodManager inputMethodManager;

    @Override
    public int getLayoutResId() {
        return R.layout.cendor_podetails;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void initViews(View view, Bundle bundle) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.handler = new Handler();
        this.siteNameView = view.findViewById(R.id.site_name);
        // The cast below requires the host to be GRNStepWiseEntryActivity; any other host throws
        // ClassCastException.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.rejectionJson = ((GRNStepWiseEntryActivity) this.getActivity()).readAssetFile("grn_rejection_remark.json");
            this.poData = ((GRNStepWiseEntryActivity) this.getActivity()).getSelectedPo();
            this.items = ((GRNStepWiseEntryActivity) this.getActivity()).getItemDetails();
        }

        this.nameView = view.findViewById(R.id.name);
        this.deliverySiteView = view.findViewById(R.id.delivery_site);
        this.poNumView = view.findViewById(R.id.po_num);
        this.itemsDueView = view.findViewById(R.id.items_due);
        this.swipeRefresh = view.findViewById(R.id.swipeView);
        this.swipeRefresh.setOnRefreshListener(this);
        this.searchView = view.findViewById(R.id.searchbox);
        EditText searchEditText = this.searchView.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this.requireContext(), R.color.radiobuttonUnChecked));
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setOnQueryTextListener(this);
        // onSearchTouch returns true, so the touch is consumed after the box is expanded.
        this.searchView.setOnTouchListener((touchedView, event) -> this.onSearchTouch(touchedView, event));
        this.adapter = new GrnItemAdapter(this.context, this);
        this.recyclerView.setAdapter(this.adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // onTouchHideKeyboard returns false, so the list still receives the touch and scrolls.
        this.recyclerView.setOnTouchListener((touchedView, event) -> this.onTouchHideKeyboard(touchedView, event));
        this.prefs = this.context.getSharedPreferences(this.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // Each key falls back to an empty string when it is absent from the preferences.
        this.mainUrl = this.prefs.getString("main_url", "");
        this.userId = this.prefs.getString("user_id", "");
        this.token = this.prefs.getString("token", "");
    }

    /**
     * Fetches the InputMethodManager on first use and reuses it, hiding the keyboard on each touch
     * of the list.
     */
    private boolean onTouchHideKeyboard(View view, MotionEvent paramMotionEvent) {
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }

    private boolean onSearchTouch(View touchedView, MotionEvent event) {
        this.searchView.onActionViewExpanded();
        return true;
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh only stops the spinner; no data is reloaded.
        this.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Returns an empty string when tolerance is 0 or value is within the limit; otherwise shows a
     * toast and returns the limit as text. Example: maxQty 100 and tolerance 5 give limit 105.
     * Value 110 returns "105.0", and value 104 returns "". A tolerance of 0 turns the check off.
     */
    public final String clampToTolerance(double value, double toleranceLevel, double maxQty) {
        if (toleranceLevel == 0.0) {
            return "";
        } else {
            double limit = maxQty + maxQty * toleranceLevel / 100.0D;
            if (value > limit) {
                Toast.makeText(this.context, "Value Greater than Tollerance Level", Toast.LENGTH_SHORT).show();
                return String.valueOf(limit);
            } else {
                return "";
            }
        }
    }

    /**
     * Amounts are based on the accepted quantity, rec_qty minus rej_qty. Example: unit_rate 10,
     * rec_qty 12, rej_qty 2 give quantity 10 and value 100. With disc_rate 5 by "Value" the
     * discount is 5, net is 95, and tax_rate 18 gives tax 17.1. By "Qty" the discount is 10 × 5 =
     * 50. Any other disc_calby gives no discount.
     */
    public final void recalculateAmounts(JSONObject existData) {
        try {
            double unitRate = existData.getDouble("unit_rate");
            double receivedQty = existData.getDouble("rec_qty");
            double rejectedQty = existData.getDouble("rej_qty");
            double taxRate = existData.getDouble("tax_rate");
            double discRate = existData.getDouble("disc_rate");
            double amountQty = receivedQty - rejectedQty;
            double amountValue = unitRate * amountQty;
            String discountType = existData.getString("disc_calby");
            double discountAmt = 0.0D;
            if (discRate > 0.0D) {
                if (discountType.equalsIgnoreCase("Qty")) {
                    discountAmt = amountQty * discRate;
                } else if (discountType.equalsIgnoreCase("Value")) {
                    discountAmt = amountValue * discRate / 100.0D;
                }
            }

            double netAmount = amountValue - discountAmt;
            // Tax is charged on the net amount, after the discount.
            double taxAmount = netAmount * taxRate / 100.0D;
            existData.put("tax_amount", taxAmount);
            existData.put("disc_amount", discountAmt);
            existData.put("item_amount_net", netAmount);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                existData.put("tax_amount", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onReceivedQtyChanged(int pos, double value, CounterView viewHolder) {
        try {
            if (this.adapter.items != null && this.adapter.items.size() >= pos) {
                JSONObject existData = this.adapter.items.get(pos);
                // The limit is the quantity still due: ordered minus already received.
                double maxQty = existData.getDouble("po_qty") - existData.getDouble("grn_actqty");
                String tolerance = this.clampToTolerance(value, existData.getDouble("tollrence_level"), maxQty);
                // When a limit was returned, it leaves rec_qty unchanged if the entered value
                // already equals that limit or is zero.
                if (!TextUtils.isEmpty(tolerance) && (Double.parseDouble(tolerance) == value || value == 0.0D)) {
                    return;
                }

                // A clamped quantity is stored as text and pushed back into the counter so the row
                // shows the limit; an in-range value is stored as a double.
                if (!TextUtils.isEmpty(tolerance)) {
                    existData.put("rec_qty", tolerance);
                    viewHolder.setQty(Double.parseDouble(tolerance));
                } else {
                    existData.put("rec_qty", value);
                }

                this.recalculateAmounts(existData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRejectedQtyChanged(int pos, double value, CounterView viewHolder) {
        // Posting defers the work to a later message, so view lookups happen outside the current
        // row callback.
        this.handler.post(() -> this.applyRejectedQty(pos, value));
    }

    /**
     * The update is skipped entirely while the list is computing layout and is not retried. If the
     * row has no bound holder, requireNonNull throws, and the catch skips the whole update,
     * including rej_qty.
     */
    private void applyRejectedQty(int adapterPosition, double qty) {
        if (!this.recyclerView.isComputingLayout()) {
            try {
                RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(adapterPosition);
                Objects.requireNonNull(holder);
                View view = holder.itemView;
                ConcordEdittext remarkView = view.findViewById(R.id.rejection_remark);
                TextInputLayout remarkLayout = view.findViewById(R.id.rejection_remark_out);
                JSONObject existData = this.adapter.items.get(adapterPosition);
                existData.put("rej_qty", qty);
                // A positive rejection shows the remark field. Zero clears reject_type and the
                // remark text and hides the field.
                if (qty > 0.0D) {
                    if (remarkLayout.getVisibility() == View.GONE) {
                        remarkLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        existData.put("reject_type", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    remarkView.setText("");
                    if (remarkLayout.getVisibility() == View.VISIBLE) {
                        remarkLayout.setVisibility(View.GONE);
                    }
                }

                // Recomputed because the accepted quantity changed.
                this.recalculateAmounts(existData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBilledQtyChanged(int pos, double value, CounterView viewHolder) {
        try {
            if (this.adapter.items != null && this.adapter.items.size() >= pos) {
                JSONObject existData = this.adapter.items.get(pos);
                double maxQty = existData.getDouble("po_qty") - existData.getDouble("grn_actqty");
                String tolerance = this.clampToTolerance(value, existData.getDouble("tollrence_level"), maxQty);
                if (!TextUtils.isEmpty(tolerance) && (Double.parseDouble(tolerance) == value || value == 0.0D)) {
                    return;
                }

                if (!TextUtils.isEmpty(tolerance)) {
                    existData.put("billed_qty", tolerance);
                    viewHolder.setQty(Double.parseDouble(tolerance));
                } else {
                    existData.put("billed_qty", value);
                }

                this.recalculateAmounts(existData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceivedUnitSelected(int pos, String name, String id) {
        // A position of -1 means no row is selected, so nothing is written.
        if (this.adapter.items != null && this.adapter.items.size() >= pos && pos != -1) {
            JSONObject existData = this.adapter.items.get(pos);

            try {
                existData.put("rec_qty_unitid", id);
                existData.put("rec_qty_unitname", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRejectUnitSelected(int pos, String name, String id) {
        if (this.adapter.items != null && this.adapter.items.size() > pos && pos != -1) {
            JSONObject existData = this.adapter.items.get(pos);

            try {
                existData.put("rej_qty_unitid", id);
                existData.put("rej_qty_unitname", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBillUnitSelected(int pos, String name, String id) {
        if (this.adapter.items != null && this.adapter.items.size() > pos && pos != -1) {
            JSONObject existData = this.adapter.items.get(pos);

            try {
                existData.put("bill_unit_id_qty", id);
                existData.put("bill_unit_name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 must match the one used in openRemarkSelector.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 100 && this.adapter.items != null && this.adapter.items.size() > 0) {
            // Reads back the position extra set in openRemarkSelector; -1 when it is absent.
            int adapterPosition = data.getIntExtra("position", -1);
            if (adapterPosition != -1) {
                String rejType = data.getStringExtra("name");
                JSONObject existData = this.adapter.items.get(adapterPosition);

                try {
                    // The reason is saved to the data before the view update is posted, so it is
                    // kept even if the row is off screen.
                    existData.put("reject_type", rejType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.handler.post(() -> this.applyRejectionRemark(adapterPosition, rejType));
            }
        }

    }

    /**
     * Only refreshes the visible row's remark text; a row with no bound holder, or a call during
     * layout, is skipped.
     */
    private void applyRejectionRemark(int remarkPosition, String remark) {
        if (!this.recyclerView.isComputingLayout()) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(remarkPosition);
            if (holder == null) {
                return;
            }
            View view = holder.itemView;
            ConcordEdittext remarkView = view.findViewById(R.id.rejection_remark);
            remarkView.setText(remark);
        }

    }

    @Override
    public void openRemarkSelector(int pos) {
        this.logMessage(GrnRejectionFragment.TAG, "onRemarkSelected:" + pos);
        Intent intent = new Intent(this.context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap();
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("position", pos);
        intent.putExtra("json_array", this.rejectionJson);
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Rejection Reason");
        this.startActivityForResult(intent, 100);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Always rebuilds from the full items list, so narrowing and widening the query both work.
        // Matching is case-insensitive, an empty query matches every row, and items without
        // item_name are left out.
        ArrayList<JSONObject> filteredList = new ArrayList();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            JSONObject item = (JSONObject) iterator.next();

            try {
                if (item.getString("item_name").toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (this.adapter != null) {
            this.adapter.setItems(filteredList);
        }

        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.nameView != null && ((GRNStepWiseEntryActivity) this.requireActivity()).getSelectedPo() != null) {
            this.items = ((GRNStepWiseEntryActivity) this.requireActivity()).getItemDetails();
            this.poData = ((GRNStepWiseEntryActivity) this.requireActivity()).getSelectedPo();

            try {
                if (!this.nameView.getText().toString().equalsIgnoreCase(this.poData.getString("account_name"))) {
                    this.nameView.setText(this.poData.getString("account_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The detail list is rebuilt only when the shown "po_no po_sno" text differs (for
                // example "PO12 3"), so returning to the tab with the same order keeps the user's
                // edits.
                if (!this.poNumView.getText().toString().equalsIgnoreCase(this.poData.getString("po_no") + " " + this.poData.getString("po_sno"))) {
                    this.poNumView.setText(this.poData.getString("po_no") + " " + this.poData.getString("po_sno"));
                    this.deliverySiteView.setText(this.poData.getString("delivary_location_name"));

                    try {
                        this.detailArray = this.poData.getJSONArray("detail");
                        if (this.detailArray != null) {
                            // Clears in place the list obtained from the host activity before
                            // refilling it.
                            this.items.clear();

                            for (int i = 0; i < this.detailArray.length(); ++i) {
                                try {
                                    JSONObject detailObj = this.detailArray.getJSONObject(i);
                                    // Quantity fields start as the string "0", all three unit
                                    // pairs default to the item's munit, and tax settings from the
                                    // order header are copied onto each item. An item with a
                                    // missing key is skipped.
                                    detailObj.put("rec_qty", "0");
                                    detailObj.put("rec_wt", "0");
                                    detailObj.put("rej_qty", "0");
                                    detailObj.put("billed_qty", "0");
                                    detailObj.put("disc_amount", "0");
                                    detailObj.put("pur_order_id", detailObj.getString("pur_order_id"));
                                    detailObj.put("pur_order_detail_id", detailObj.getString("pur_order_detail_id"));
                                    detailObj.put("rec_qty_unitid", detailObj.getString("munit_id"));
                                    detailObj.put("rec_wt_unitid", detailObj.getString("munit_id"));
                                    detailObj.put("rej_qty_unitid", detailObj.getString("munit_id"));
                                    detailObj.put("rec_qty_unitname", detailObj.getString("munit_name"));
                                    detailObj.put("rec_wt_unitname", detailObj.getString("munit_name"));
                                    detailObj.put("rej_qty_unitname", detailObj.getString("munit_name"));
                                    detailObj.put("pur_order_id", detailObj.getString("pur_order_id"));
                                    detailObj.put("pur_order_detail_id", detailObj.getString("pur_order_detail_id"));
                                    detailObj.put("reject_type", "");
                                    detailObj.put("vat_inclusive", this.poData.getString("vat_inclusive"));
                                    detailObj.put("total_item_vattax_igst", this.poData.getString("total_item_vattax_igst"));
                                    detailObj.put("total_item_vattax_cgst", this.poData.getString("total_item_vattax_cgst"));
                                    detailObj.put("total_item_vattax_sgst", this.poData.getString("total_item_vattax_sgst"));
                                    this.items.add(detailObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (this.adapter != null) {
                                this.adapter.setItems(this.items);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    static {
        // Tag used for log messages.
        TAG = "hw4";
    }
}
