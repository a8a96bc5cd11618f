/*
 * onCreateView inflates the layout and keeps the ListView. onActivityCreated then filters the
 * records and attaches the adapter, so it relies on the fragment lifecycle running onCreateView
 * first. The context kept in onAttach is used only for error logging.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.LeaveConfirmation;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows only the records from LeaveConfirmation.selectedRecords whose status is "2" (rejected).
 */
public class RejectListFragment extends ApprovalTabFragment {
    /**
     * Set in onAttach and passed to sendErrorLog when a record cannot be read.
     */
    public Context context;
    public ListView listView;
    public ArrayList<JSONObject> rejectedEntries;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list is recreated on each call, so a repeated onActivityCreated does not duplicate
        // rows.
        rejectedEntries = new ArrayList<>();
        super.onActivityCreated(savedInstanceState);
        if (LeaveConfirmation.selectedRecords != null) {
            // With no records, no adapter is set and the list stays empty as inflated.
            if (LeaveConfirmation.selectedRecords.length() > 0) {
                for (int i = 0; i < LeaveConfirmation.selectedRecords.length(); i++) {
                    // A record without a readable "status" is logged and skipped, and the loop
                    // moves on to the next one.
                    try {
                        JSONObject jsonObject = LeaveConfirmation.selectedRecords.getJSONObject(i);
                        if ((jsonObject.getString("status")).equals("2")) {
                            rejectedEntries.add(jsonObject);
                        }
                    } catch (JSONException exception) {
                        GeneralUtility.sendErrorLog("", exception, context);
                        exception.printStackTrace();
                    }
                }
                // The adapter is built after the loop and receives only the matching records. It
                // is attached only when at least one record existed, even if none matched.
                LeaveRecordAdapter adapter = new LeaveRecordAdapter(getActivity(), rejectedEntries);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approve_fragment_layout,
                container, false);
        listView = view.findViewById(R.id.listView);

        return view;
    }

}
