package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Plain base of the tab fragments of the approval confirm screens (ApproveListFragment,
 * RejectListFragment); they build their own views.
 */
public abstract class ApprovalTabFragment extends Fragment {
}
