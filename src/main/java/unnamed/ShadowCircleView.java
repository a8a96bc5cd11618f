/*
 * Circular image view whose background is a ShapeDrawable oval in the given colour. The
 * constructor converts dp sizes using the screen density and, because isOvalShadow returns true,
 * gives the view a 4dp elevation. When isOvalShadow is false, the view instead uses
 * ShadowOvalShape with a software layer, a paint shadow and padding, and onMeasure enlarges the
 * view to fit the shadow. Animation start and end callbacks go on to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import androidx.core.view.ViewCompat;

public class ShadowCircleView extends ImageView {

    public int shadowRadius;

    /**
     * The listener that listens to animation callbacks.
     */
    public Animation.AnimationListener animationListener;

    /**
     * Create a shadow circle view.
     *
     * @param context Context.
     * @param color The color of the circle.
     */
    public ShadowCircleView(Context context, int color) {
        super(context);
        ShapeDrawable circle;
        float screenDensity = getContext().getResources().getDisplayMetrics().density;
        // Sizes are dp times density, truncated: at density 2 the y offset is (int) 3.5, which is
        // 3 px, and shadowRadius is 7 px.
        final int shadowYOffset = (int) (1.75f * screenDensity);
        final int shadowXOffset = (int) (0f * screenDensity);
        shadowRadius = (int) (3.5f * screenDensity);
        if (isOvalShadow()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4f * screenDensity);
        } else {
            ShadowOvalShape oval = new ShadowOvalShape(shadowRadius);
            circle = new ShapeDrawable(oval);
            // Puts the view on a software layer so that the shadow layer on the circle's paint is
            // rendered in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 503316480);
            // set padding so the inner image sits correctly within the shadow.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        circle.getPaint().setColor(color);
        ViewCompat.setBackground(this, circle);
    }

    /**
     * Calls super first, then passes the view's current animation to the listener when one is set.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // leave room for the shadow drawn around the circle
        if (!isOvalShadow()) {
            // Adds shadowRadius on each side: a 40 px measure with a 7 px radius becomes 54 px.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
        }
    }

    /**
     * Update the background color of the circle image view.
     *
     * @param color The new color.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Only a ShapeDrawable background is recoloured; any other background is left as it is,
        // and the View default is not called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public final boolean isOvalShadow() {
        // Returns true, which selects the elevation branch in the constructor and skips the size
        // change in onMeasure.
        return true;
    }

    /**
     * Oval shape that draws a radial shadow around the circle.
     */
    public class ShadowOvalShape extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint;

        public ShadowOvalShape(int shadowRadius) {
            shadowPaint = new Paint();
            // Writes the outer view's field with the same value the constructor already passed in.
            ShadowCircleView.this.shadowRadius = shadowRadius;
            updateGradient((int) rect().width());
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowCircleView.this.getWidth();
            final int viewHeight = ShadowCircleView.this.getHeight();
            // draw the shadow circle in the center
            canvas.drawCircle(viewWidth / 2 , viewHeight / 2, viewWidth / 2, shadowPaint);
            // draw the filled circle inside the shadow
            canvas.drawCircle(viewWidth / 2 , viewHeight / 2, viewWidth / 2 - shadowRadius, paint);
        }

        public final void updateGradient(int width) {
            // The gradient is centred at width/2 on both axes, which is the true centre only for a
            // square shape; CLAMP repeats the edge colour beyond shadowRadius.
            final int diameter = width / 2;
            gradient = new RadialGradient(diameter, diameter, shadowRadius,
                    new int[] { 1023410176, 0 },
                    null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }
}
