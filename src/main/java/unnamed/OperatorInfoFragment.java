package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fourth step of the logbook: the operator (an employee), the work done and a remark.
 * fillFormData copies them into the host's form data; the host refuses an empty work type.
 */
public class OperatorInfoFragment extends BaseFragment {

    public final int operatorRequestCode = 100;
    public ConcordEdittext operatorInput, workTypeInput, remarkInput;
    public String operatorId = "0";

    @Override
    public int getLayoutId() {
        return R.layout.operator_info_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        operatorInput = view.findViewById(R.id.operator_name);
        workTypeInput = view.findViewById(R.id.work_type);
        remarkInput = view.findViewById(R.id.remark);
        operatorInput.setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", getPrefs().getString("user_id", ""));
            params.put("token", getPrefs().getString("token", ""));
            params.put("site_id", getPrefs().getString("lastsiteid", ""));
            Intent intent = new Intent(requireActivity(), CommonSelectedList.class);
            intent.putExtra("api", getPrefs().getString("main_url", "") + "/app/api.php?s=app_fill_employee");
            intent.putExtra("params", params);
            intent.putExtra("id_key", "id");
            intent.putExtra("ismulti", false);
            intent.putExtra("id_name", "name");
            intent.putExtra("title", "Select Operator");
            startActivityForResult(intent, operatorRequestCode);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == operatorRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            operatorId = data.getStringExtra("id");
            operatorInput.setText(data.getStringExtra("name"));
        }
    }

    public void fillFormData(JSONObject formData) {
        try {
            formData.put("operator_id", operatorId);
            formData.put("operator_name", String.valueOf(operatorInput.getText()));
            formData.put("work_type", String.valueOf(workTypeInput.getText()).trim());
            formData.put("remark", String.valueOf(remarkInput.getText()).trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
