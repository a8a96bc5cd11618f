package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Site-wise and company-wise purchase history tabs of PurchaseOrderDetailItemWise. */
public class PurchaseOrderPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public String[] titles = {"Site Wise", "Company Wise"};

    public PurchaseOrderPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ItemPoDetailFragment() : new CompanyWiseItemPoDetailFragment();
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
