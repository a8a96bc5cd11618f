/*
 * Models one confetti piece that moves, spins, flips and fades each frame and is painted as a
 * circle or rectangle on a Canvas. updateAndDraw runs update then draw: update adds acceleration
 * into velocity and velocity, scaled by speedScale and dt, into location, counts the lifetime down
 * and fades once it is used up. applyForce adds a force divided by the mass-based width into
 * acceleration, which every update keeps adding to velocity. A piece that drops below the canvas
 * bottom has its lifetime set to zero, so later updates fade it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

import nl.dionsegijn.konfetti.models.Shape;

import org.jetbrains.annotations.NotNull;

public final class ConfettiParticle {
   public final boolean fadeOut;
   /**
    * Value from size.getMass(), used as the divisor in applyForce, so a piece with twice the width
    * gets half the push from the same force.
    */
   public final float width;
   public final Paint paint;
   public MotionVector acceleration;
   @NotNull
   public MotionVector velocity;
   public float diameter;
   @NotNull
   public final Shape shape;
   public float rotation;
   public float speedScale;
   public float staticRotationSpeed;
   /**
    * Visible width of the flip: it starts at the diameter, shrinks with each update and jumps back
    * to the diameter below zero, which draw turns into a narrowing and widening shape.
    */
   public float flipRotation;
   public int alpha;
   @NotNull
   public MotionVector location;
   public final int color;
   @NotNull
   public final ParticleSize size;
   /**
    * Lifetime left in milliseconds; the -1 chosen by the defaults constructor is already spent, so
    * fading starts on the first update.
    */
   public long remainingMillis;
   public RectF bounds;

   public ConfettiParticle(@NotNull MotionVector location, int color, @NotNull ParticleSize size, @NotNull Shape shape, long remainingMillis, boolean fadeOut, @NotNull MotionVector acceleration, @NotNull MotionVector velocity) {

      this.location = location;
      this.color = color;
      this.size = size;
      this.shape = shape;
      this.remainingMillis = remainingMillis;
      this.fadeOut = fadeOut;
      this.acceleration = acceleration;
      this.velocity = velocity;
      this.width = this.size.getMass();
      this.diameter = DpExtensionsKt.toPixels(this.size);
      this.paint = new Paint();
      this.staticRotationSpeed = 1.0F;
      this.flipRotation = this.diameter;
      this.bounds = new RectF();
      this.speedScale = 60.0F;
      this.alpha = 255;
      // Spin speed is random between one and four times 0.29 times screen density; e.g. density 2
      // gives s = 0.58 and a speed from 0.58 up to just under 2.32.
      float s = Resources.getSystem().getDisplayMetrics().density * 0.29F;
      this.staticRotationSpeed = s + (s * 3F * (new Random()).nextFloat());
      this.paint.setColor(color);
   }

   // Applies the default arguments selected by the bit mask.
   public ConfettiParticle(MotionVector location, int color, ParticleSize size, Shape shape, long remainingMillis, boolean fadeOut, MotionVector acceleration, MotionVector velocity, int defaultsMask, DefaultArgsMarker marker) {
         // Bit 16 sets the lifetime to -1, 32 turns fading on, 64 and 128 replace acceleration and
         // velocity with fresh vectors built from zero coordinates; e.g. mask 192 keeps lifetime
         // and fading but replaces both vectors.
         this(location, color, size, shape, (defaultsMask & 16) != 0 ? -1L : remainingMillis, (defaultsMask & 32) != 0 ? true : fadeOut, (defaultsMask & 64) != 0 ? new MotionVector(0.0F, 0.0F) : acceleration, (defaultsMask & 128) != 0 ? new MotionVector(0.0F, 0.0F, 3, null) : velocity);
   }

   public final void applyForce(@NotNull MotionVector force) {

      // The force is divided by width before joining acceleration; e.g. force (0, 2) on width 4
      // adds (0, 0.5).
      MotionVector scaledForce = MotionVector.copyOf(force, 0.0F, 0.0F, 3, null);
      scaledForce.div(this.width);
      this.acceleration.add(scaledForce);
   }

   public final void draw(Canvas canvas) {

      // Below the bottom edge the lifetime ends instead of drawing; past the right edge, or with
      // the piece wholly left of or above the origin, it is only skipped for this frame.
      if (this.location.getY() > (float)canvas.getHeight()) {
         this.remainingMillis = 0L;
      } else if (!(this.location.getX() > (float)canvas.getWidth())) {
         int edge = 0;
         if (!(this.location.getX() + this.getDiameter() < (float)edge) && !(this.location.getY() + this.getDiameter() < (float)edge)) {
            // As flipRotation falls, left grows and right shrinks; e.g. x 10, diameter 20,
            // flipRotation 5 gives left 25 and right 15, which the swap below turns into 15 and
            // 25.
            float left = this.location.getX() + (this.diameter - this.flipRotation);
            float right = this.location.getX() + this.flipRotation;
            // Keeps left <= right while the particle flips.
            if (left > right) {
               // Swaps through the sum with no temporary: right takes the old left, then left
               // takes the old right.
               float sum = left + right;
               right = sum - right;
               left = sum - right;
            }

            this.paint.setAlpha(this.alpha);
            this.bounds.set(left, this.location.getY(), right, this.location.getY() + this.getDiameter());
            // save and restore confine the rotation about the bounds' centre to this piece, so
            // later pieces are drawn unrotated.
            canvas.save();
            canvas.rotate(this.rotation, this.bounds.centerX(), this.bounds.centerY());
            // Any shape other than CIRCLE or RECT draws nothing.
            switch(this.shape) {
            case CIRCLE:
               canvas.drawOval(this.bounds, this.paint);
               break;
            case RECT:
               canvas.drawRect(this.bounds, this.paint);
               break;
            default:
               break;
            }

            canvas.restore();
         }
      }
   }

   public final float getDiameter() {
      return this.diameter;
   }

   public final boolean isFaded() {
      return this.alpha <= 0.0F;
   }

   public final void updateAndDraw(@NotNull Canvas canvas, float dt) {

      this.update(dt);
      this.draw(canvas);
   }

   public final void update(float dt) {
      this.velocity.add(this.acceleration);
      MotionVector step = MotionVector.copyOf(this.velocity, 0.0F, 0.0F, 3, null);
      step.mult(this.speedScale * dt);
      this.location.add(step);
      long remaining = this.remainingMillis;
      if (remaining <= 0L) {
         this.fade(dt);
      } else {
         // dt is multiplied by 1000 to count down milliseconds; e.g. dt 0.016 removes 16.
         this.remainingMillis = remaining - (long)(1000.0F * dt);
      }

      // Rotation resets to 0 on reaching 360 instead of wrapping by subtraction, so any overshoot
      // past 360 is dropped.
      float rotationStep = this.staticRotationSpeed * dt * this.speedScale;
      this.rotation += rotationStep;
      if (this.rotation >= 360) {
         this.rotation = 0.0F;
      }

      this.flipRotation -= rotationStep;
      if (this.flipRotation < 0) {
         this.flipRotation = this.diameter;
      }

   }

   public final void fade(float dt) {
      if (this.fadeOut) {
         int currentAlpha = this.alpha;
         // Alpha drops by 5 * dt * speedScale, truncated; e.g. dt 0.016 and speedScale 60 give
         // 4.8, so 4 per update, and a drop that would pass zero clamps alpha to 0. Without
         // fadeOut the piece vanishes at once.
         float fadeRate = 5 * dt;
         float scale = this.speedScale;
         if ((float)currentAlpha - fadeRate * scale < 0.0F) {
            this.alpha = 0;
            return;
         }

         this.alpha = currentAlpha - (int)(fadeRate * scale);
      } else {
         this.alpha = 0;
      }

   }
}
