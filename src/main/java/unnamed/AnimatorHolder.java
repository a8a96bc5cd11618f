/*
 * Holds the animators for a show/hide effect, with two flags. reset() ends and cancels every held
 * animator, drops the references and clears hasAnimation. The five animator fields are treated as
 * one group: they are set and cleared together.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class AnimatorHolder implements AnimatorController {

    public boolean pending;

    public boolean hasAnimation;

    public AnimatorSet showAnimator;

    public AnimatorSet hideAnimator;

    public ObjectAnimator scaleXAnimator;

    public ObjectAnimator scaleYAnimator;

    public ValueAnimator rippleAnimator;

    @Override
    public void reset(AnimationEvent event) {
        // Only showAnimator is null-checked, so the other four animators must be assigned whenever
        // showAnimator is, or the calls below throw NullPointerException.
        if (showAnimator != null) {
            // end() first so the animation jumps to its final values and fires its end callbacks
            // before cancel() runs.
            showAnimator.end();
            showAnimator.cancel();
            hideAnimator.end();
            hideAnimator.cancel();
            scaleXAnimator.end();
            scaleXAnimator.cancel();
            scaleYAnimator.end();
            scaleYAnimator.cancel();
            rippleAnimator.end();
            rippleAnimator.cancel();
            showAnimator = null;
            hideAnimator = null;
            scaleXAnimator = null;
            scaleYAnimator = null;
            rippleAnimator = null;
        }
        // Cleared even when no animators were held.
        hasAnimation = false;
    }
}
