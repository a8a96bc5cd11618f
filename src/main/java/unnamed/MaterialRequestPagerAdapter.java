package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Approve / Reject / Pending tabs of the confirm screen, one StatusItemsFragment each, of a material request ("mr");
 * IndentPagerAdapter is the same for an indent.
 */
public class MaterialRequestPagerAdapter extends FragmentPagerAdapter {
    public String[] titles = {"Approve", "Reject", "Pending"};
    public String[] statuses = {"1", "2", "0"};

    public final String kind;

    public MaterialRequestPagerAdapter(FragmentManager fm) {
        this(fm, "mr");
    }

    MaterialRequestPagerAdapter(FragmentManager fm, String kind) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.kind = kind;
    }

    @Override
    public Fragment getItem(int position) {
        return StatusItemsFragment.newInstance(kind, statuses[position]);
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
