package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.SurveyEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * One tab of the survey sheet: an item of the project, its unit, the estimated quantity and a
 * remark. When the screen collects the sheet (CollectSurveyDataEvent) the tab adds its row to
 * SurveyEntry.surveyData; the screen refuses rows without item, unit or quantity.
 */
public class SurveyEntryFragment extends BaseFragment {

    public final int itemRequestCode = 100, unitRequestCode = 200;
    public ConcordEdittext itemInput, unitInput, estimateQtyInput, remarkInput;
    public String itemId = "", unitName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_survey_entry;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        itemInput = view.findViewById(R.id.selected_item);
        unitInput = view.findViewById(R.id.selected_unit);
        estimateQtyInput = view.findViewById(R.id.estimate_qty);
        remarkInput = view.findViewById(R.id.remark);
        // The items are those of the project the sheet is for.
        itemInput.setOnClickListener(v -> openPicker("get_dpr_item", "item_id", "item_name", "Select Item", itemRequestCode));
        unitInput.setOnClickListener(v -> openPicker("get_unit", AppConstants.shortName, AppConstants.munitName, "Select Unit", unitRequestCode));
    }

    private void openPicker(String api, String idKey, String idName, String title, int requestCode) {
        android.content.SharedPreferences prefs = requireActivity().getSharedPreferences(getString(R.string.my_shared_prefs), 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", prefs.getString("user_id", ""));
        params.put("token", prefs.getString("token", ""));
        params.put("project_id", String.valueOf(requireActivity().getIntent().getStringExtra("project_id")));
        Intent intent = new Intent(requireActivity(), CommonSelectedList.class);
        intent.putExtra("api", prefs.getString("main_url", "") + "/app/api.php?s=" + api);
        intent.putExtra("params", params);
        intent.putExtra("id_key", idKey);
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", idName);
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == itemRequestCode) {
            itemId = data.getStringExtra("item_id");
            itemInput.setText(data.getStringExtra("item_name"));
        } else if (requestCode == unitRequestCode) {
            unitName = data.getStringExtra(AppConstants.munitName);
            unitInput.setText(unitName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** Delivered on the posting thread, so the row is in the list when post() returns. */
    @Subscribe
    public void onCollect(CollectSurveyDataEvent event) {
        try {
            JSONObject row = new JSONObject();
            row.put("item_id", itemId);
            row.put("item_name", String.valueOf(itemInput.getText()));
            row.put("unit", unitName);
            row.put("estimate_qty", String.valueOf(estimateQtyInput.getText()).trim());
            row.put("remark", String.valueOf(remarkInput.getText()));
            SurveyEntry.surveyData.add(row);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
