/*
 * Collects the date, site and priority for the first step of a stepwise indent entry and reports
 * each choice to the host activity, which must be an IndentRequestStepwiseEntry or the casts throw
 * ClassCastException. initViews reads the user, token, server URL, site and company ids from the
 * arguments, shows the site name and the current time, and wires the date, site and priority
 * listeners. A tap on the site field opens CommonSelectedList, whose reply comes back through
 * onActivityResult. Date picks return through onDateSelected from DatePickerHelper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.IndentRequestStepwiseEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IndentFirstStepFragment extends BaseFragment  implements DatePickerHelper.DatePickListener{
    public TextView dateText;
    public DatePickerHelper dateSelector;
    public ConcordEdittext siteInput;
    public RadioGroup priorityGroup;
    public Context context;
    public String siteName,userId,token,mainUrl,siteId,companyId;
    public ScrollView mainScroll;

    @Override
    public int getLayoutId() {
        return R.layout.first_step_addmaterialrequisition;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // When no arguments were passed, all of these fields stay null.
        Bundle args = getArguments();
        if (args != null) {
            siteName = args.getString("site_name");
            userId = args.getString("user_id");
            token = args.getString("token");
            mainUrl = args.getString("main_url");
            // The "site_id" argument goes into siteId and "company_id" into companyId; the
            // site picker filters by companyId.
            siteId = args.getString("site_id");
            companyId = args.getString("company_id");
        }
        // baseContext comes from BaseFragment, and this fragment receives the picked date through
        // onDateSelected.
        dateSelector = new DatePickerHelper(baseContext, this);
        dateText = view.findViewById(R.id.defaultdate);
        view.findViewById(R.id.date).setOnClickListener(this::onDateClicked);
        mainScroll = view.findViewById(R.id.main);
        siteInput = view.findViewById(R.id.site_in);
        priorityGroup = view.findViewById(R.id.rdg_req_priority);

        // The current time is only shown here; the host activity gets a date only after the user
        // picks one.
        Date date = new Date();
        siteInput.setText(siteName);
        dateText.setText(DateFormatCache.getFormat("dd-MM-yyyy hh:mm a").format(date));
        priorityGroup.setOnCheckedChangeListener(this::onPriorityChecked);

            siteInput.setOnClickListener(this::openSitePicker);
    }
    private void openSitePicker( View view) {
        Intent intent=new Intent(context, CommonSelectedList.class );
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",userId);
        map.put("token",token);

        intent.putExtra("api",mainUrl+"/app/api.php?s=app_fill_site&company_id="+companyId);
        // Cast to HashMap so putExtra takes the Serializable overload, which a plain Map cannot
        // use.
        intent.putExtra("params",(HashMap)map);

        intent.putExtra("id_key","id");
        intent.putExtra("ismulti",false);
        intent.putExtra("id_name","name");
        intent.putExtra("title","Select Site");
        // Request code 200 ties the picker's reply to the matching case in onActivityResult.
        startActivityForResult(intent,200);
    }

    @Override
    public void onDateSelected(Date date) {
        // Shown as 12-hour time with AM/PM but sent in 24-hour form, so 2:30 in the afternoon
        // shows as 02:30 PM and is sent as 14:30 after the date.
        dateText.setText(DateFormatCache.getFormat("dd-MM-yyyy hh:mm a").format(date));
        ((IndentRequestStepwiseEntry) requireActivity()).setIndentDate(DateFormatCache.getFormat("yyyy-MM-dd HH:mm").format(date));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply without data, leaves the site unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200: {
                    if(data!=null){
                        siteInput.setText(data.getStringExtra("name"));
                        // The picked id replaces siteId and is sent as the current site id. The
                        // picked name is sent as the current site name.
                        siteId = data.getStringExtra("id");
                        siteName = data.getStringExtra("name");
                        ((IndentRequestStepwiseEntry) requireActivity()).setCurrentSiteId(siteId);
                    ((IndentRequestStepwiseEntry) requireActivity()).setCurrentSiteName(siteName);

                    }

                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building the picker Intent in openSitePicker.
        this.context = context;
    }

    private void onPriorityChecked(RadioGroup group, int checkedId) {
        // Each radio id maps to a lowercase priority word sent to the host; any other id sends
        // nothing.
        switch (checkedId) {
            case R.id.urgent:
                ((IndentRequestStepwiseEntry) requireActivity()).setPriority( "urgent");
                break;
            case R.id.high:
                ((IndentRequestStepwiseEntry) requireActivity()).setPriority("high");
            break;
            case R.id.medium:
                    ((IndentRequestStepwiseEntry) requireActivity()).setPriority("medium");
                break;
            case R.id.low:
                    ((IndentRequestStepwiseEntry) requireActivity()).setPriority("low");
                break;
        }
    }

    private void onDateClicked(View v) {
        dateSelector.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
