package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.GRNStepWiseEntryActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Review page (4th step) of GRNStepWiseEntryActivity: the GRN header filled on the earlier pages
 * (vendor, PO, bill, transport, receipt) and every PO line with a received quantity. Rebuilt each
 * time the page becomes visible, so changes made on the earlier pages show here.
 */
public class GrnDetailsFragment extends BaseFragment {
    public TextView vendorView, poNumView, billView, transportView, receivedView, amountView;
    public LinearLayout itemsLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grn_details;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        vendorView = view.findViewById(R.id.vendor);
        poNumView = view.findViewById(R.id.po_num);
        billView = view.findViewById(R.id.bill_details);
        transportView = view.findViewById(R.id.transport_details);
        receivedView = view.findViewById(R.id.received_details);
        amountView = view.findViewById(R.id.amount);
        itemsLayout = view.findViewById(R.id.review_items);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && vendorView != null) showReview();
    }

    public void showReview() {
        GRNStepWiseEntryActivity host = (GRNStepWiseEntryActivity) requireActivity();
        JSONObject grn = host.getGrnInfo();
        vendorView.setText(grn.optString("vendor"));
        poNumView.setText(String.format("PO %s %s  Date %s", grn.optString("po_no"), grn.optString("po_sno"), DateUtils2.formatDate(grn.optString("po_date"))));
        billView.setText(String.format("Bill No %s  Date %s", grn.optString("bill_no"), DateUtils2.formatDate(grn.optString("bill_date"))));
        transportView.setText(String.format("Transporter %s  Vehicle %s", grn.optString("transport_name"),
                grn.optString("truck_no").isEmpty() ? grn.optString("sel_veh_num") : grn.optString("truck_no")));
        receivedView.setText(String.format("Received at %s by %s on %s", grn.optString("rec_location"), grn.optString("received_by"), host.getGrnDate()));
        amountView.setText(String.format("%s%s", getString(R.string.rs_), grn.optString("grn_totalamt")));
        itemsLayout.removeAllViews();
        ArrayList<JSONObject> items = host.getItemDetails();
        for (JSONObject item : items) {
            if (item.optDouble("rec_qty", 0) <= 0) continue;
            TextView row = new TextView(requireContext());
            row.setPadding(8, 8, 8, 8);
            String text = String.format("%s: %s %s", item.optString("item_name"), item.optString("rec_qty"), item.optString("rec_qty_unitname"));
            if (item.optDouble("rej_qty", 0) > 0)
                text += String.format(", rejected %s %s (%s)", item.optString("rej_qty"), item.optString("rej_qty_unitname"), item.optString("reject_type"));
            row.setText(text);
            itemsLayout.addView(row);
        }
    }
}
