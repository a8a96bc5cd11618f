package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third step of the logbook: where the machine worked (chainage), the trip type and the number of
 * trips. fillFormData copies them into the host's form data; the host refuses a missing chainage
 * or trip type.
 */
public class TaxationDetailsFragment extends BaseFragment {

    public ConcordEdittext chainageInput, tripsInput;
    public RadioGroup tripTypeGroup;

    @Override
    public int getLayoutId() {
        return R.layout.taxation_details_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        chainageInput = view.findViewById(R.id.chainage_no);
        tripsInput = view.findViewById(R.id.no_of_trips);
        tripTypeGroup = view.findViewById(R.id.trip_type);
    }

    public void fillFormData(JSONObject formData) {
        try {
            formData.put("chainage_no", String.valueOf(chainageInput.getText()).trim());
            int checked = tripTypeGroup.getCheckedRadioButtonId();
            formData.put("trip_type", checked == R.id.loaded_trip ? "Loaded" : checked == R.id.empty_trip ? "Empty" : "0");
            formData.put("no_of_trips", String.valueOf(tripsInput.getText()).trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
