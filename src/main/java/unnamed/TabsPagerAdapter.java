/*
 * A pager adapter with three fixed tab titles; the caller adds fragments in order, and the
 * fragment at index i is shown under title i.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentPagerAdapter {


    public String titles[] = new String[3];
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles[0] = "In Progress";
        titles[1] = "OverDue";
        titles[2] = "Completed";
    }

    @Override
    public int getCount() {
        // The count is fixed at 3, so three fragments must be added before the pager asks for
        // pages; getItem on a missing index throws IndexOutOfBoundsException.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the stored instance, so the caller's own fragment objects are the ones shown.
        return fragments.get(i);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
