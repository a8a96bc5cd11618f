/*
 * Supplies a fragment pager with three pages, built fresh by position as approve, reject and
 * pending list fragments, each titled from the titles array in the same order.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ApprovalPagerAdapter extends FragmentPagerAdapter {


    public ApprovalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public String[] titles = {"Approve","Reject", "Pending"};

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
                return new ApproveListFragment();
            case 1 :
                return new RejectListFragment();
            case 2 :
                return new PendingListFragment();
            default:
                break;
        }
        // Positions outside 0 to 2 fall through to null; getCount returning 3 keeps the pager
        // inside that range.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed in the same order that getItem uses for its cases.
        return titles[position];
    }
}
