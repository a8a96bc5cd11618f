/*
 * Animates the uniform scale of a TextView across a transition. Both capture callbacks store the
 * view's scaleX under one key. createAnimator reads both values, with 1 as the default when one is
 * missing, and returns a ValueAnimator that writes each frame to scaleX and scaleY of the end
 * view. It returns null when the views or the scales rule out an animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

public class TextScaleTransition extends Transition {

    /**
     * Both capture points and createAnimator must use this same key in the TransitionValues map.
     */
    private static final String PROPERTY_SCALE = "android:textscale:scale";

    public final void captureScale(TransitionValues transitionValues){
        View view = transitionValues.view;
        if (!(view instanceof TextView)){
            return;
        }
        TextView textview = (TextView) view;
        // Only scaleX is recorded, since the animator always sets both axes to one value.
        transitionValues.values.put(PROPERTY_SCALE, textview.getScaleX());
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues){
        captureScale(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues){
        captureScale(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues){
        // Values are null when the view is present in only one scene, so nothing is animated.
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)){
              return null;
        }
        final TextView textView = (TextView) endValues.view;
        Map<String, Object> startValuesMap = startValues.values;
        Map<String, Object> transEndValuesMap = endValues.values;
        float startSize = 1f;
        if (startValuesMap.get(PROPERTY_SCALE) != null){
            startSize = (float) startValuesMap.get(PROPERTY_SCALE);
        }
        float endSize = 1f;
        if (transEndValuesMap.get(PROPERTY_SCALE) != null){
            endSize = (float) transEndValuesMap.get(PROPERTY_SCALE);
        }
        // Equal scales, for example 1.0 and 1.0, need no animator. A change from 1.0 to 1.5
        // animates both axes through the values in between.
        if (startSize == endSize){
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startSize,endSize);
        animator.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();
            textView.setScaleX(value);
            textView.setScaleY(value);
        });
        return animator;
    }
}
