package unnamed;

/**
 * Items step of the indent entry wizard (IndentRequestStepwiseEntry, step 2): the same item form and list as the
 * material request's items step; the rows go to the indent's item details.
 */
public class IndentItemsFragment extends ItemsFragment {
}
