package unnamed;

import androidx.fragment.app.FragmentManager;

/** Approve / Reject / Pending tabs of the indent confirm screen: MaterialRequestPagerAdapter for an indent. */
public class IndentPagerAdapter extends MaterialRequestPagerAdapter {

    public IndentPagerAdapter(FragmentManager fm) {
        super(fm, "indent");
    }
}
