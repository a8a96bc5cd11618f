package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The tabs of TaskList: the pending tasks I assigned (PendingTaskFragment) and the pending tasks
 * assigned to me, which can be closed from their alert button (MyPendingTaskFragment). Unlike
 * TabsPagerAdapter it creates its own fragments.
 */
public class TaskPagerAdapter extends FragmentPagerAdapter {

    public final String[] titles = {"Assigned Pending", "My Pending"};

    public TaskPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PendingTaskFragment() : new MyPendingTaskFragment();
    }
}
