package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tabs of PaymentRequisitionConfirmActivity: the records selected for approval, or for rejection
 * when the activity's approval status is "Reject" (status "2").
 */
public class PaymentPagerAdapter extends FragmentPagerAdapter {
    public String[] titles = {"Approve"};
    public String status = "1";

    public PaymentPagerAdapter(FragmentManager fm, String approvalStatus) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if ("reject".equalsIgnoreCase(approvalStatus) || "2".equals(approvalStatus)) {
            titles = new String[]{"Reject"};
            status = "2";
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ApproveListFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
