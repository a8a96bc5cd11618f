package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMaterialRequestActivity;
import com.melrarix.concorderp.activities.MaterialRequestStepwiseEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.util.Date;

/**
 * Details step of the material request wizards (MaterialRequestStepwiseEntry, AddMaterialRequestActivity): request
 * date, site (shown), remark and priority. MaterialRequestStepwiseEntry gets each change through its setters;
 * AddMaterialRequestActivity takes them into its requestJson when it posts DetailsCompleteEvent.
 */
public class MaterialRequestDetailsFragment extends BaseFragment implements DatePickerHelper.DatePickListener {
    public TextView dateText;
    public ConcordEdittext siteInput;
    public EditText remarkInput;
    public RadioGroup priorityGroup;
    public DatePickerHelper dateSelector;
    public String requestDate, priority = "medium";

    @Override
    public int getLayoutId() {
        return R.layout.first_step_addmaterialrequisition;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        dateSelector = new DatePickerHelper(context, this);
        dateText = view.findViewById(R.id.defaultdate);
        siteInput = view.findViewById(R.id.site_in);
        remarkInput = view.findViewById(R.id.remark_in);
        priorityGroup = view.findViewById(R.id.rdg_req_priority);
        view.findViewById(R.id.date).setOnClickListener(v -> dateSelector.show());
        Bundle args = getArguments();
        siteInput.setText(args != null ? args.getString("site_name") : getSharedPrefs().getString("site_name", ""));
        onDateSelected(new Date());
        priorityGroup.setOnCheckedChangeListener((group, checkedId) -> {
            priority = checkedId == R.id.urgent ? "urgent" : checkedId == R.id.high ? "high" : checkedId == R.id.low ? "low" : "medium";
            if (getActivity() instanceof MaterialRequestStepwiseEntry)
                ((MaterialRequestStepwiseEntry) getActivity()).setRequestType(priority);
        });
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() instanceof MaterialRequestStepwiseEntry)
                    ((MaterialRequestStepwiseEntry) getActivity()).setRemarks(s.toString());
            }
        });
    }

    @Override
    public void onDateSelected(Date date) {
        dateText.setText(getDateFormat("dd-MM-yyyy").format(date));
        requestDate = getApiDateFormat("yyyy-MM-dd").format(date);
        if (getActivity() instanceof MaterialRequestStepwiseEntry)
            ((MaterialRequestStepwiseEntry) getActivity()).setRequestDate(requestDate);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** AddMaterialRequestActivity leaves the details step: the values go into its request JSON. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailsComplete(DetailsCompleteEvent event) {
        if (AddMaterialRequestActivity.requestJson == null) return;
        try {
            AddMaterialRequestActivity.requestJson.put("req_priority", priority);
            AddMaterialRequestActivity.requestJson.put("req_date", requestDate);
            AddMaterialRequestActivity.requestJson.put("remark", remarkInput.getText().toString());
        } catch (JSONException e) {
            logError(e);
        }
    }
}
