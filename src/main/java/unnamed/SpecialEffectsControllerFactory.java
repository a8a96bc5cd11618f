/*
 * Supplies a SpecialEffectsController for a given fragment container ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.SpecialEffectsController;

public interface SpecialEffectsControllerFactory {

    SpecialEffectsController createController(ViewGroup container);
}
