/*
 * Pages a ViewPager through a caller-supplied list of fragments. Count, item lookup and position
 * lookup all read the same public list, so later edits to that list are seen on the next lookup.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter
{
    public ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, final ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(final int n) {
        return this.fragments.get(n);
    }

    /**
     * A fragment no longer in the list gives -2, the PagerAdapter POSITION_NONE value, so the
     * pager drops that page; a fragment still present reports its current index.
     */
    @Override
    public int getItemPosition(final Object o) {
        final int index = this.fragments.indexOf(o);
        if (index == -1) {
            return -2;
        }
        return index;
    }

    @Override
    public CharSequence getPageTitle(final int n) {
        // Titles are 1-based: position 0 shows "1".
        return String.valueOf(n + 1);
    }
}
