package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.ItemMasterEntry;

import java.util.HashMap;

/**
 * Step 1 of the item master wizard (ItemMasterEntry; VendorMasterEntry shows it as its first page too): item name, short
 * name, part no., HSN code, tolerance, and the item group and stock unit chosen from the server's lists.
 * validateDetails hands the values to the host screen, which checks them before the next step.
 */
public class ItemMasterDetailsFragment extends BaseFragment {
    public static final int PICK_GROUP = 11, PICK_UNIT = 12;
    public EditText itemNameInput, shortNameInput, partNoInput, hsnCodeInput, toleranceInput;
    public TextView itemGroupView, stockUnitView;
    public String itemGroupId = "", stockUnitId = "", unitName = "";

    @Override
    public int getLayoutId() {
        return R.layout.details_fragment2;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        itemNameInput = view.findViewById(R.id.item_name);
        shortNameInput = view.findViewById(R.id.short_name);
        partNoInput = view.findViewById(R.id.part_no);
        hsnCodeInput = view.findViewById(R.id.hsn_code);
        toleranceInput = view.findViewById(R.id.tolerance);
        itemGroupView = view.findViewById(R.id.item_group);
        stockUnitView = view.findViewById(R.id.stock_unit_select);
        itemGroupView.setOnClickListener(v -> pick("app_fill_item_group", AppConstants.id, AppConstants.name, "Select Item Group", PICK_GROUP));
        stockUnitView.setOnClickListener(v -> pick("unit_list_map", "munit_id", "munit_name", "Select Stock Unit", PICK_UNIT));
    }

    private void pick(String api, String idKey, String idName, String title, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        params.put("site_id", getSiteId());
        Intent intent = new Intent(context, CommonSelectedList.class);
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=" + api);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, idKey);
        intent.putExtra(AppConstants.idName, idName);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == PICK_GROUP) {
            itemGroupId = data.getStringExtra(AppConstants.id);
            itemGroupView.setText(data.getStringExtra(AppConstants.name));
        } else if (requestCode == PICK_UNIT) {
            stockUnitId = data.getStringExtra("munit_id");
            unitName = data.getStringExtra("munit_name");
            stockUnitView.setText(unitName);
        }
    }

    /** Gives the entered values to the item master screen (its validateFields reports the first one missing). */
    public void validateDetails() {
        if (!(getActivity() instanceof ItemMasterEntry)) return;
        ItemMasterEntry host = (ItemMasterEntry) getActivity();
        host.setItemName(itemNameInput.getText().toString().trim());
        host.setShortName(shortNameInput.getText().toString().trim());
        host.setPartNo(partNoInput.getText().toString().trim());
        host.setHsnCode(hsnCodeInput.getText().toString().trim());
        String tolerance = toleranceInput.getText().toString().trim();
        host.setTolerance(tolerance.isEmpty() ? "0" : tolerance);
        host.setItemGroupId(itemGroupId);
        host.setStockUnitId(stockUnitId);
        host.setUnitName(unitName);
    }
}
