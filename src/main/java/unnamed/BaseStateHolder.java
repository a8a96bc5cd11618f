package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Declares no members of its own; everything comes from ViewModel.
 */
public class BaseStateHolder extends ViewModel {
}
