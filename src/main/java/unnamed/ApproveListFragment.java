/*
 * Builds a filtered list of JSON records and shows it in the list view through an
 * ApprovedListAdapter. The fragment lifecycle sets the order: onAttach stores the context used for
 * error logging, onCreateView finds listView, and onActivityCreated then reads the shared records
 * and attaches the adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.PaymentRequisitionConfirmActivity;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the records from the shared static PaymentRequisitionConfirmActivity.records whose
 * "status" is the "status" argument, "1" (the ones the swipe to approve marked) when none is given.
 */
public class ApproveListFragment extends ApprovalTabFragment {

  public Context context;
  public ListView listView;
  public ArrayList<JSONObject>items;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The list is recreated before each run, so a repeated onActivityCreated starts empty and
    // never appends to the earlier results.
    items = new ArrayList<>();
    super.onActivityCreated(savedInstanceState);
    JSONArray records = PaymentRequisitionConfirmActivity.records;
    // "1" is used both when there is no arguments Bundle and when the Bundle lacks the key.
    String status = getArguments() == null ? "1" : getArguments().getString("status", "1");
    // With null or empty records no adapter is set, so the list keeps whatever adapter it already
    // had, or none.
    if (records != null && records.length() > 0) {
      for (int i = 0; i < PaymentRequisitionConfirmActivity.records.length(); i++) {
        try {
          JSONObject assetObject = PaymentRequisitionConfirmActivity.records.getJSONObject(i);
          // A record without "status" throws; it is logged and skipped, and the loop goes on to
          // the next index.
          if (assetObject.getString("status").equals(status)) {
            items.add(assetObject);
          }
        } catch (JSONException e) {
          GeneralUtility.logError("", e, context);
          e.printStackTrace();
        }
      }
      ApprovedListAdapter approvedListAdapter = new ApprovedListAdapter(getActivity(), items);
      // listView was assigned in onCreateView, which the fragment lifecycle runs before
      // onActivityCreated.
      listView.setAdapter(approvedListAdapter);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View myView = inflater.inflate(R.layout.approve_fragment_layout, container, false);
    listView = myView.findViewById(R.id.listView);
    return myView;
  }
}
