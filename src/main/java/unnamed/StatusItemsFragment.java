package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrarix.concorderp.activities.IndentConfirmActivity;
import com.melrarix.concorderp.activities.MaterialRequestConfirmation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One tab of the indent / material-request confirm screens: the selected records whose "status"
 * is the tab's ("1" approve, "2" reject, anything else pending). The records are the static
 * selection of the confirm screen named by the "source" argument.
 */
public class StatusItemsFragment extends Fragment {

    public static StatusItemsFragment newInstance(String source, String status) {
        StatusItemsFragment fragment = new StatusItemsFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        String source = requireArguments().getString("source");
        String status = requireArguments().getString("status");
        JSONArray records = "indent".equals(source) ? IndentConfirmActivity.selectedRecords : MaterialRequestConfirmation.records;
        ArrayList<JSONObject> shown = new ArrayList<>();
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            String recordStatus = record.optString("status");
            boolean pending = !"1".equals(recordStatus) && !"2".equals(recordStatus);
            if (status.equals(recordStatus) || ("0".equals(status) && pending)) shown.add(record);
        }
        listView.setAdapter(new ConfirmListAdapter(requireContext(), shown));
        return listView;
    }
}
