/*
 * Groups ViewPropertyAnimatorCompat animators so they start together with a shared duration,
 * interpolator and one set-wide callback. Callers queue animators with play or playSequentially
 * and may set a duration, interpolator and listener. They then call start, which applies those
 * settings to each animator, attaches the shared internal listener and starts it. That listener
 * forwards the first start of a run. Once as many ends have arrived as there are queued animators,
 * it forwards one end and clears started, so the set can be configured and started again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Starts a group of ViewPropertyAnimatorCompat instances together; while started, play and the setters are ignored,
 * but playSequentially still adds.
 */
public class AnimatorSet2 {

    /**
     * A negative value means no set-wide duration: start overrides an animator's duration only
     * when this is zero or more.
     */
    public long duration = -1L;
    public Interpolator interpolator;
    public ViewPropertyAnimatorListener listener;
    /**
     * True from start until a full run of ends arrives or cancel runs; while true, start returns
     * at once and play and the setters do nothing.
     */
    public boolean started = false;
    /**
     * Animators are never removed, so a second start replays the same list, and its size is the
     * number of ends that completes a run.
     */
    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();

    /**
     * Shared by every animator and attached at every start, so the end of a run resets the set
     * whether or not it has a listener.
     */
    public final ViewPropertyAnimatorListenerAdapter animatorListener = new ViewPropertyAnimatorListenerAdapter() {

        private int endedCount = 0;
        private boolean startNotified = false;

        @Override
        public void onAnimationEnd(View view) {
            endedCount++;
            // Example: with three animators the set's listener gets one end call, on the third
            // end, and it receives a null view.
            if (endedCount == animators.size()) {
                if (listener != null) {
                    AnimatorSet2.this.listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Only the first animator start in a run is forwarded; reset clears the flag for the
            // next run.
            if (startNotified) {
                return;
            }
            startNotified = true;
            if (AnimatorSet2.this.listener != null) {
                AnimatorSet2.this.listener.onAnimationStart(null);
            }
        }

        void reset() {
            endedCount = 0;
            startNotified = false;
            onAnimationsEnded();
        }
    };

    public void onAnimationsEnded() {
        started = false;
    }

    /**
     * Cancels each animator and clears started so play and the setters apply again; the end count
     * and start flag are not reset here.
     */
    public void cancel() {
        if (!started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        started = false;
    }

    public AnimatorSet2 play(ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    public AnimatorSet2 playSequentially(ViewPropertyAnimatorCompat prev, ViewPropertyAnimatorCompat next) {
        animators.add(prev);
        // The delay is read from prev at this call, so a duration applied later by start does not
        // change it; unlike play, this adds even while started.
        next.setStartDelay(prev.getDuration());
        animators.add(next);
        return this;
    }

    public AnimatorSet2 setDuration(long durationMillis) {
        if (!started) {
            this.duration = durationMillis;
        }
        return this;
    }

    public AnimatorSet2 setInterpolator(Interpolator interp) {
        if (!started) {
            this.interpolator = interp;
        }
        return this;
    }

    public AnimatorSet2 setListener(ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The shared listener replaces any listener the animator already had, so per-animator
            // callbacks are not kept.
            animator.setListener(animatorListener);
            animator.start();
        }
        started = true;
    }
}
