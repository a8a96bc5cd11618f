/*
 * Fills a read-only review screen from JSON that the host activity holds, each time the fragment
 * is marked visible to the user. initViews reads user_id, token and main_url from the arguments,
 * binds the text views and sets up a horizontal, non-editable DocumentsAdapter. setUserVisibleHint
 * then copies req_date, division and paymode from the requisition object, and account_name,
 * description and amount from the account object. It also passes the host's file names to the
 * adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddPayReq;
import com.melrarix.concorderp.activities.PaymentRequisitionEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review step that shows the requisition and account details held by the host activity (the
 * PaymentRequisitionEntry or the AddPayReq wizard), plus the chosen documents.
 */
public class PaymentReviewFragment extends BaseFragment {
    /**
     * Set in onAttach and handed to the DocumentsAdapter in initViews.
     */
    public Context context;
    public RecyclerView itemsRecyclerView;
    public DocumentsAdapter adapter;
    public JSONObject requisitionJson, accountJson;
    public ArrayList<String> selectedItems;
    public TextView selectedDateView, divisionView, paymentModeView, siteNameView,
            accountNameView, descriptionView, amountView;
    public String mainUrl, userId, userToken;

    @Override
    public int getLayoutId() {
        return R.layout.fifth_step_paymentr_review;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before initViews, so a null selectedDateView means the views do not
        // exist yet and filling is skipped. The AddPayReq wizard keeps its steps' data in its own
        // fields; any other host has to be a PaymentRequisitionEntry or the casts below throw.
        if (isVisibleToUser && selectedDateView != null && getActivity() != null) {
            boolean wizard = getActivity() instanceof AddPayReq;

            // In the wizard, the requisition data, account data and site name are read from static
            // fields on AddPayReq, while only the file names come from the activity instance.
            requisitionJson = wizard ? AddPayReq.paymentModeData : ((PaymentRequisitionEntry) getActivity()).getPayReqRecord();
            accountJson = wizard ? AddPayReq.amountData : ((PaymentRequisitionEntry) getActivity()).getPayReqDetail();
            selectedItems = wizard ? ((AddPayReq) getActivity()).getFileNames() : ((PaymentRequisitionEntry) getActivity()).getFileNames();

            siteNameView.setText(wizard ? AddPayReq.intentDivision : ((PaymentRequisitionEntry) getActivity()).getCurrentSiteName());

            // A missing key throws JSONException, which is only printed. Fields set before the
            // failing key keep their new text, and later ones, including the adapter items, keep
            // their old values.
            try {
                selectedDateView.setText(requisitionJson.getString("req_date"));
                divisionView.setText(requisitionJson.getString("division"));
                paymentModeView.setText(requisitionJson.getString("paymode"));

                accountNameView.setText(accountJson.getString("account_name"));
                descriptionView.setText(accountJson.getString("description"));
                // The amount is shown after the rs_ string resource, for example that prefix
                // followed by "500" for an amount of "500".
                amountView.setText(activityContext.getString(R.string.rs_) + accountJson.getString("amount"));

                adapter.setItems(selectedItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Arguments must be set before the view is built, since a null bundle makes args.getString
        // throw.
        BaseBundle args = getArguments();
        userId = args.getString("user_id");
        userToken = args.getString("token");
        mainUrl = args.getString("main_url");

        selectedDateView = view.findViewById(R.id.selected_date);
        divisionView = view.findViewById(R.id.division);
        accountNameView = view.findViewById(R.id.account_name);
        paymentModeView = view.findViewById(R.id.payment_mode);
        itemsRecyclerView = view.findViewById(R.id.recyclerView);
        amountView = view.findViewById(R.id.amount);
        descriptionView = view.findViewById(R.id.description);
        siteNameView = view.findViewById(R.id.selected_site_name);

        // The adapter starts with no items, and setUserVisibleHint fills it later. A tap on an
        // item comes back through onItemSelected.
        adapter = new DocumentsAdapter(context, null, this::onItemSelected);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        adapter.setEditable(false);
        itemsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Forwards the tapped position to the adapter, which keeps the selection.
     */
    private void onItemSelected(int position) {
        adapter.selectItem(position);
    }
}
