/*
 * Shows purchase order detail rows in a RecyclerView and opens a details dialog when a row is
 * tapped. onBindViewHolder fills each row from the bean at its position. It formats quantity and
 * rates with BigDecimal and treats a rate string of "null" as zero. It then passes the parsed
 * rates and the raw discAmount, taxAmount and excAmount strings to showDetailsDialog through the
 * row's click listener. The dialog inflates its own layout and repeats the row values. It shows
 * the technical, warranty and other descriptions only when they are not blank, and it closes when
 * its close icon is touched.
 */
package unnamed;

import android.content.Context;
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
import com.melrarix.concorderp.beans.PurchaseOrderDetailsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseOrderAdapter extends RecyclerView.Adapter<PurchaseOrderAdapter.ItemViewHolder> {


    public Context context;

    /**
     * Read by position; the adapter keeps the caller's list itself rather than a copy.
     */
    public ArrayList<PurchaseOrderDetailsBean> items;



    public PurchaseOrderAdapter(Context context, ArrayList<PurchaseOrderDetailsBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ExpandableTextView itemText;

        public TextView qtyText;

        public TextView newRateText;

        public TextView oldRateText;

        public TextView totalText;
        public LinearLayout rootLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.item);
            qtyText = itemView.findViewById(R.id.qty);
            newRateText = itemView.findViewById(R.id.newrate);
            oldRateText = itemView.findViewById(R.id.oldrate);
            totalText = itemView.findViewById(R.id.totalamount);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each position gets its own view type. A holder is therefore only reused for the position it
     * was created for, and there is one holder per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row inflates the same layout; parent is passed only for
        // layout params, not attachment.
        View v = LayoutInflater.from(context).inflate(R.layout.purchasorder_listview_layout,parent,false);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        final PurchaseOrderDetailsBean poDetailsBean = items.get(position);
        // Tapping the item text expands or collapses it in place.
        holder.itemText.setText(poDetailsBean.getItem());
        holder.itemText.setOnClickListener(v -> {
            holder.itemText.toggle();
        });
        // Quantity must be a numeric string; stripTrailingZeros then toPlainString turns "12.500"
        // into "12.5" and "10.00" into "10".
        BigDecimal bigDecimal = new BigDecimal(poDetailsBean.getQuantity());
        BigDecimal newRateDecimal = null;
        BigDecimal oldRateDecimal = null;
        holder.qtyText.setText(bigDecimal.stripTrailingZeros().toPlainString()
                + "\n" + poDetailsBean.getUnit());


        // ----- this is to ensure that, if any of these strings like "null" were to be sent, then  there does not occur a NumberFormatException and app will not crash---
        if(!poDetailsBean.getNewRate().equalsIgnoreCase("null")){
            newRateDecimal = new BigDecimal(poDetailsBean.getNewRate());
            holder.newRateText.setText(newRateDecimal.stripTrailingZeros().toPlainString());
        }
        else {//value is null
            // The dialog gets a zero BigDecimal here while the row shows the literal "0".
            newRateDecimal = new BigDecimal("0.0");
            holder.newRateText.setText("0");
        }

        if(!poDetailsBean.getOldRate().equalsIgnoreCase("null")){
            oldRateDecimal = new BigDecimal(poDetailsBean.getOldRate());
            holder.oldRateText.setText(oldRateDecimal.stripTrailingZeros().toPlainString());
        }
        else {
            oldRateDecimal = new BigDecimal("0.0");
            holder.oldRateText.setText("0");
        }

        // The row shows only getTotalAmountFinal; the dialog shows both getTotalAmount and this
        // value.
        holder.totalText.setText(poDetailsBean.getTotalAmountFinal());
        final String taxAmount = poDetailsBean.getTaxAmount();
        final String excAmount = poDetailsBean.getExcAmount();
        final String discAmount = poDetailsBean.getDiscAmount();
        // Final copies let the click lambda capture the rates parsed on this bind.
        final BigDecimal finalNewRateDecimal = newRateDecimal;
        final BigDecimal finalOldRateDecimal = oldRateDecimal;
        // The whole row opens the dialog with the values captured at bind time; a rebind replaces
        // the listener with fresh values.
        holder.rootLayout.setOnClickListener(v -> {
            showDetailsDialog(poDetailsBean,finalNewRateDecimal, finalOldRateDecimal,discAmount,taxAmount,excAmount,v);
            return;
        });


    }

    /**
     * Builds and shows a new dialog on every tap; the v argument is not used.
     */
    private void showDetailsDialog(PurchaseOrderDetailsBean poDetailsBean, BigDecimal newRateDecimal, BigDecimal oldRateDecimal, String discAmount, String taxAmount, String excAmount, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated without a parent because the dialog supplies the container once the view is set
        // on the builder.
        View view = LayoutInflater.from(context).inflate(R.layout.po_details_alertdialog_layout, null, false);
        ExpandableTextView item = view.findViewById(R.id.item);
        item.setOnClickListener(v2 -> {
            toggleTextExpanded(item,v2);
        });

        TextView qty = view.findViewById(R.id.qty);
        TextView newRate = view.findViewById(R.id.newrate);
        ImageView closeDialog = view.findViewById(R.id.closeDialog);
        TextView oldRate = view.findViewById(R.id.oldrate);
        TextView totalAmount = view.findViewById(R.id.totalamount);

        TextView discAmt = view.findViewById(R.id.discAmount);
        TextView excAmt = view.findViewById(R.id.excAmount);
        TextView taxAmt = view.findViewById(R.id.taxAmount);
        TextView totalAmountFinal = view.findViewById(R.id.totalAmountFinal);

        //for schedule additional details info show
        TextView technicalDescription = view.findViewById(R.id.techdesc);
        TextView warrantydescription = view.findViewById(R.id.warrdesc);
        TextView otherDescription = view.findViewById(R.id.otherdesc);

        item.setText(poDetailsBean.getItem());
        // Quantity is parsed again here, giving the same text as the row.
        qty.setText(new BigDecimal(poDetailsBean.getQuantity()).stripTrailingZeros().toPlainString() + "\n" + poDetailsBean.getUnit());
        newRate.setText(newRateDecimal.stripTrailingZeros().toPlainString());
        oldRate.setText(oldRateDecimal.stripTrailingZeros().toPlainString());//stripTrailingZeros() this method removes the padded zeros
        totalAmount.setText(poDetailsBean.getTotalAmount());
        totalAmountFinal.setText(poDetailsBean.getTotalAmountFinal());

        //for schedules additional desc
        if(poDetailsBean.getTechnicalDescription().trim().isEmpty()){
            // A value that is blank after trimming hides its line; otherwise the label and value
            // are rendered from HTML in two colors.
            technicalDescription.setVisibility(View.GONE);
        }
        else{
            technicalDescription.setText(Html.fromHtml("<font color=#262525>Technical Description:</font>" +
                    " <font color=#FF787878>"+poDetailsBean.getTechnicalDescription()+"</font>"));
        }
        if(poDetailsBean.getWarrantyDescription().trim().isEmpty()){
            // Same rule as the technical description: a blank value hides the line.
            warrantydescription.setVisibility(View.GONE);
        }
        else{
            warrantydescription.setText(Html.fromHtml("<font color=#262525>Warranty Description:</font>" +
                    " <font color=#FF787878>"+poDetailsBean.getWarrantyDescription()+"</font>"));
        }
        if(poDetailsBean.getOtherDescription().trim().isEmpty()){
                // Same rule again for the other description.
                otherDescription.setVisibility(View.GONE);
        }
        else{
            otherDescription.setText(Html.fromHtml("<font color=#262525>Other Description:</font>" +
                    " <font color=#FF787878>"+poDetailsBean.getOtherDescription()+"</font>"));
        }



        // These three strings are shown exactly as received, with no BigDecimal formatting.
        discAmt.setText(discAmount);
        taxAmt.setText(taxAmount);
        excAmt.setText(excAmount);



        builder.setView(view);
        AlertDialog dialog = builder.create();

        // The close icon reacts to touch events rather than clicks, through onDialogTouch.
        closeDialog.setOnTouchListener((v1, event) -> onDialogTouch(dialog,v1,event));

        dialog.show();
    }

    public static boolean onDialogTouch(AlertDialog dialog, View v1, MotionEvent event) {
        // Only ACTION_DOWN cancels the dialog, but every event is reported as consumed, so the
        // icon never reaches a click.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.cancel();
            return true;
        }
        return true;
    }

    public static void toggleItemExpanded(ItemViewHolder holder, View v) {
        // Does the same toggle as the row's inline click listener; v is not used.
        holder.itemText.toggle();
    }
    public static void toggleTextExpanded(ExpandableTextView item, View view) {
        // Toggles the dialog's item text; the view argument is not used.
        item.toggle();
    }

}
