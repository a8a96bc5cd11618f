/*
 * Fills a RecyclerView with purchase-order items. Position 0 is a header row, and each later
 * position binds the bean at that same index, so beans[0] is counted but never displayed. Item
 * binding reads the client id from shared preferences, fills the row's text views, and sets a row
 * click. For two client ids that click opens the item-wise screen; otherwise it builds a details
 * dialog from the bean and the rates parsed during binding.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.PurchaseOrderDetailItemWise;
import com.melrarix.concorderp.beans.PurchaseOrderDetailsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Indexed directly by adapter position. getItemCount returns its full size, so the header
     * occupies the slot of element 0.
     */
    public ArrayList<PurchaseOrderDetailsBean> beans;

    public PurchaseOrderDetailAdapter(Context context, ArrayList<PurchaseOrderDetailsBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Has no view fields because nothing in the header is bound per position.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextView item;
        public TextView itemBudget;
        public TextView purTillDateSite, purTillDateCmp;
        public TextView pendQty, qty, grnQty, newRate, oldRate, companySiteStock, itemPoDetail, totalAmount;
        public LinearLayout rootLayout;

        public ItemViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            itemBudget = v.findViewById(R.id.item_budget);
            purTillDateSite = v.findViewById(R.id.pur_till_date_site);
            purTillDateCmp = v.findViewById(R.id.pur_till_date_cmp);
            pendQty = v.findViewById(R.id.pend_qty);
            qty = v.findViewById(R.id.qty);
            grnQty = v.findViewById(R.id.grn_qty);
            newRate = v.findViewById(R.id.newrate);
            oldRate = v.findViewById(R.id.oldrate);
            companySiteStock = v.findViewById(R.id.company_site_stock);
            itemPoDetail = v.findViewById(R.id.item_po_detail);
            totalAmount = v.findViewById(R.id.totalamount);
            rootLayout = v.findViewById(R.id.rootLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType, which returns only 0 or 1.
        switch (viewType) {
            case 0: { //header Layout
                // Inflated with no parent, unlike the item layout, so the header root's layout
                // parameters are not resolved against the RecyclerView.
                View itemView = LayoutInflater.from(context).inflate(R.layout.po_items_header_layout, null);
                return new HeaderViewHolder(itemView);
            }
            case 1: { //Item Layout
                View itemView = LayoutInflater.from(context).inflate(R.layout.purchasorder_listview_layout, parent, false);
                return new ItemViewHolder(itemView);
            }
            default:
                return null;
        }

    }

    /**
     * Shared by all rows and overwritten on every item bind. A click reads whatever the most
     * recent bind stored, not a value tied to that row.
     */
    public String clientId;

    public SharedPreferences preferences;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (getItemViewType(position) == 1) {
            // Read again on each item bind; a missing key yields the empty string, which matches
            // neither special client id.
            preferences = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
            clientId = preferences.getString("client_id", "");
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            PurchaseOrderDetailsBean bean = beans.get(position);
            holder1.item.setText(bean.getItem());
            holder1.grnQty.setText(bean.getGrnActQty());
            holder1.pendQty.setText(bean.getPendingQty());
            holder1.itemBudget.setText(bean.getItemBudget());
            holder1.purTillDateSite.setText(bean.getPurchasedTillDateSite());
            holder1.purTillDateCmp.setText(bean.getPurchasedTillDateCompany());
            holder1.item.setOnClickListener(view -> {
                holder1.item.toggle();
            });
            // The quantity must be a numeric string, otherwise the BigDecimal constructor throws
            // NumberFormatException. stripTrailingZeros with toPlainString turns "12.500" into
            // "12.5" and "100.00" into "100", not "1E+2".
            BigDecimal i = new BigDecimal(bean.getQty());
            holder1.qty.setText((i.stripTrailingZeros().toPlainString()) + " " + bean.getUnit());
            BigDecimal newRateFinal, oldRateFinal;
            // The server may send the literal text "null", in any case, for a missing rate. That
            // becomes zero, and the zero BigDecimal is kept for the dialog, where it also shows as
            // "0".
            if (!bean.getNewRate().equalsIgnoreCase("null")) {
                BigDecimal newrate = new BigDecimal(bean.getNewRate());
                newRateFinal=newrate;
                holder1.newRate.setText(newrate.stripTrailingZeros().toPlainString());
            } else {
                newRateFinal=new BigDecimal("0.0");
                holder1.newRate.setText("0");
            }

            if (!bean.getOldRate().equalsIgnoreCase("null")) {
                BigDecimal oldrate = new BigDecimal(bean.getOldRate());
                oldRateFinal=oldrate;
                holder1.oldRate.setText(oldrate.stripTrailingZeros().toPlainString());
            } else {
                oldRateFinal=new BigDecimal("0.0");
                holder1.oldRate.setText("0");
            }
            // The stock text may contain HTML markup; a null value is shown as empty.
            holder1.companySiteStock.setText(Html.fromHtml(bean.getCompanySiteStock() != null ? bean.getCompanySiteStock() : ""));
            holder1.totalAmount.setText("\u20B9 " + bean.getTotalAmount());
            // These strings are captured at bind time and passed unchanged to the dialog on click.
            String tax = bean.getTaxAmount();
            String exctax = bean.getExciseAmount();
            String discAmount = bean.getDiscountAmount();
            // Clients with the item-wise screen get that screen; all others get the details dialog.
            holder1.rootLayout.setOnClickListener(view -> {
                if (!openItemForClient(bean ,view))
                    showDetailsDialog(bean, newRateFinal, oldRateFinal, discAmount, tax, exctax, view);
            });
        }
    }

    /**
     * Returns true only when it launched the item-wise activity, which tells the caller to skip
     * the dialog.
     */
    private boolean openItemForClient(PurchaseOrderDetailsBean bean ,View view ){

            System.out.println("ID of Client-->"+clientId);
            // Only these two client ids open the item-wise screen; for other clients nothing
            // opens and false is returned.
            if (clientId.equalsIgnoreCase("36379")|clientId.equalsIgnoreCase("00075")) {
                // The screen receives the item's id under the extra key "item_id".
                Intent intent = new Intent(context, PurchaseOrderDetailItemWise.class);
                intent.putExtra("item_id", bean.getItemId());
                context.startActivity(intent);
                return true;
            }
            return false;
        }


    /**
     * Builds a fresh dialog view on each click, taking the rates as already parsed BigDecimals so
     * "null" rates arrive as zero.
     */
    private void showDetailsDialog(PurchaseOrderDetailsBean bean, BigDecimal newrate, BigDecimal oldrate, String discAmount, String taxAmount, String excAmount, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.po_details_alertdialog_layout, null, false);
        ExpandableTextView item = v.findViewById(R.id.item);
        TextView qty = v.findViewById(R.id.qty);
        TextView newRate = v.findViewById(R.id.newrate);
        ImageView closeDialog = v.findViewById(R.id.closeDialog);
        TextView oldRate = v.findViewById(R.id.oldrate);
        TextView totalamt = v.findViewById(R.id.totalamount);
        TextView disc = v.findViewById(R.id.discAmount);
        TextView exicem = v.findViewById(R.id.excAmount);
        TextView tax = v.findViewById(R.id.taxAmount);
        TextView gst_rate = v.findViewById(R.id.gst_rate);
        TextView totalamountfinal = v.findViewById(R.id.totalAmountFinal);
        TextView techearea = v.findViewById(R.id.techdesc);
        TextView warraarea = v.findViewById(R.id.warrdesc);
        TextView otherarea = v.findViewById(R.id.otherdesc);

        item.setText(bean.getItem());
        // Inside the dialog, tapping the item name both toggles its expansion and opens the
        // item-wise screen for any client, unlike the row click.
        item.setOnClickListener(view1 -> {
            item.toggle();
            Intent intent = new Intent(context, PurchaseOrderDetailItemWise.class);
            intent.putExtra("item_id", bean.getItemId());
            context.startActivity(intent);
        });
        gst_rate.setText(bean.getGstRate());
        // Same formatting as the row, but the unit goes on a new line here.
        BigDecimal i = new BigDecimal(bean.getQty());
        qty.setText((i.stripTrailingZeros().toPlainString()) + "\n" + bean.getUnit());
        newRate.setText(String.valueOf(newrate.stripTrailingZeros().toPlainString()));
        oldRate.setText(oldrate.stripTrailingZeros().toPlainString());
        totalamt.setText(bean.getAmount());
        // Parsed as doubles and printed with String.valueOf. For a total of "1000" and a discount
        // of "50" this shows "950.0". An unparseable string in either field throws
        // NumberFormatException.
        totalamountfinal.setText(String.valueOf(Double.parseDouble(bean.getTotalAmount()) - Double.parseDouble(bean.getDiscountAmount())));
        // Each description getter must return non-null. A blank description hides its view;
        // otherwise the label is shown in a dark colour and the text in grey.
        if (bean.getTechnicalDescription().trim().isEmpty()) {
            techearea.setVisibility(View.GONE);
        } else {
            techearea.setText(Html.fromHtml("<font color=#262525>" + context.getString(R.string.technical_description) + "</font>" + " " + "<font color=#FF787878>" + bean.getTechnicalDescription() + "</font>"));
        }

        if (bean.getWarrantyDescription().trim().isEmpty()) {
            warraarea.setVisibility(View.GONE);
        } else {
            warraarea.setText(Html.fromHtml("<font color=#262525>" + context.getString(R.string.warranty_description) + "</font>" + " " + "<font color=#FF787878>" + bean.getWarrantyDescription() + "</font>"));
        }

        if (bean.getOtherDescription().trim().isEmpty()) {
            otherarea.setVisibility(View.GONE);
        } else {
            otherarea.setText(Html.fromHtml("<font color=#262525>" + context.getString(R.string.other_description) + "</font>" + " " + "<font color=#FF787878>" + bean.getOtherDescription() + "</font>"));
        }

        disc.setText(discAmount);
        tax.setText(taxAmount);
        exicem.setText(excAmount);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        // Cancels on the first touch-down and returns true for every event, so the icon consumes
        // all touches itself.
        closeDialog.setOnTouchListener((arg0, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dialog.cancel();
            }
            return true;
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids.
        return position;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item row.
        switch (position) {
            case 0:
                return 0;
        }
        return 1;
    }
}
