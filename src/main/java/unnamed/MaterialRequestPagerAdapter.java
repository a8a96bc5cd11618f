package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Approve / Reject / Pending tabs of the confirm screen, one StatusItemsFragment each. */
public class MaterialRequestPagerAdapter extends FragmentPagerAdapter {
    public String[] titles = {"Approve", "Reject", "Pending"};
    public String[] statuses = {"1", "2", "0"};

    public MaterialRequestPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return StatusItemsFragment.newInstance("mr", statuses[position]);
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
