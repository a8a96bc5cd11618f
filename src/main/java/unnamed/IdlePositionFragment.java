package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.MachineWorkingEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of machine working: the periods the machine stood idle or broken down (from / to
 * time, driver, reason, action taken). Each period is added to the host's idle list, which the
 * entry sends as machine_working_idle; tapping a period removes it.
 */
public class IdlePositionFragment extends BaseFragment implements IdleTypeAdapter.OnItemClickListener {

    public ConcordEdittext fromTimeInput, toTimeInput, driverInput, reasonInput, actionTakenInput;
    public RadioGroup idleTypeGroup;
    public IdleTypeAdapter adapter;
    public MachineWorkingEntry host;

    @Override
    public int getLayoutId() {
        return R.layout.idle_position_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (MachineWorkingEntry) requireActivity();
        fromTimeInput = view.findViewById(R.id.from_time_in);
        toTimeInput = view.findViewById(R.id.to_time_in);
        driverInput = view.findViewById(R.id.driver_in);
        reasonInput = view.findViewById(R.id.reason_in);
        actionTakenInput = view.findViewById(R.id.action_taken_in);
        idleTypeGroup = view.findViewById(R.id.idle_type);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new IdleTypeAdapter(requireActivity(), this);
        adapter.setItems(host.getIdleItems());
        recyclerView.setAdapter(adapter);
        Button addIdle = view.findViewById(R.id.add_idle);
        addIdle.setOnClickListener(this::addIdlePeriod);
    }

    private static String text(ConcordEdittext input) {
        return String.valueOf(input.getText()).trim();
    }

    private void addIdlePeriod(View v) {
        if (TextUtils.isEmpty(text(fromTimeInput)) || TextUtils.isEmpty(text(driverInput))) {
            Toast.makeText(requireActivity(), "Please enter from time and driver", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject idle = new JSONObject();
            idle.put("s_time", text(fromTimeInput));
            idle.put("e_time", text(toTimeInput));
            idle.put("driver_name", text(driverInput));
            idle.put("reason", text(reasonInput));
            idle.put("action_taken", text(actionTakenInput));
            idle.put("idle", idleTypeGroup.getCheckedRadioButtonId() == R.id.breakdown ? "0" : "1");
            host.getIdleItems().add(idle);
            adapter.setItems(host.getIdleItems());
            fromTimeInput.setText("");
            toTimeInput.setText("");
            reasonInput.setText("");
            actionTakenInput.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        int position = item.optInt("position");
        host.getIdleItems().remove(position);
        adapter.removeItem(position);
    }
}
