package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.DirectGrnEntry;

import org.json.JSONObject;

/**
 * Last step of direct GRN entry: a preview of what will be sent (vendor, bill, dates, transport,
 * the item lines, the charges and the grand total the charges step computed). Refreshed each time
 * the page becomes visible; the host submits on Continue.
 */
public class ConfirmFragment extends BaseFragment {
    public TextView vendorView, billView, grnDateView, transportView, itemsTotalView, chargesView, roundOffView, grandTotalView;
    public GrnItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_direct_grn_confirm;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        vendorView = view.findViewById(R.id.vendor);
        billView = view.findViewById(R.id.bill_details);
        grnDateView = view.findViewById(R.id.grn_date);
        transportView = view.findViewById(R.id.transport_details);
        itemsTotalView = view.findViewById(R.id.items_total);
        chargesView = view.findViewById(R.id.charges);
        roundOffView = view.findViewById(R.id.round_off);
        grandTotalView = view.findViewById(R.id.grand_total);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GrnItemAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && vendorView != null) showPreview();
    }

    public void showPreview() {
        DirectGrnEntry host = (DirectGrnEntry) requireActivity();
        JSONObject grn = host.getGrnInfo();
        String rs = getString(R.string.rs_);
        vendorView.setText(grn.optString(AppConstants.KEY_LINKED_VENDOR));
        billView.setText(String.format("Bill No %s  Date %s", grn.optString(AppConstants.KEY_INVOICE_NUMBER), DateUtils2.formatDate(grn.optString(AppConstants.KEY_INVOICE_DATE))));
        grnDateView.setText(String.format("GRN Date %s  Received at %s", DateUtils2.formatDate(grn.optString(AppConstants.KEY_GRN_DATE)), grn.optString(AppConstants.KEY_GRN_WH_NAME)));
        transportView.setText(String.format("Transporter %s  Vehicle %s", grn.optString("transport_name"),
                "1".equals(grn.optString(AppConstants.KEY_IS_SELFCARRY_VEHICLE)) ? grn.optString(AppConstants.KEY_SELECTED_VEHICLE_NUMBER) : grn.optString(AppConstants.KEY_TRUCK_NUMBER)));
        itemsTotalView.setText(String.format("%d item(s)  %s%s", host.getItemDetails().size(), rs, host.getBaseTotal()));
        chargesView.setText(String.format("Packing %s%s  Freight %s%s  TCS %s%s", rs, grn.optString("packing_charge_amt", "0"),
                rs, grn.optString(AppConstants.KEY_BASIC_FREIGHT_AMOUNT, "0"), rs, grn.optString("tcs_tax_amount", "0")));
        roundOffView.setText(String.format("Round off %s", grn.optString(AppConstants.KEY_ROUND_OFF, "0")));
        grandTotalView.setText(String.format("Grand Total %s%s", rs, grn.optString(AppConstants.KEY_GRAND_TOTAL, "0")));
        adapter.setItems(host.getItemDetails());
    }
}
