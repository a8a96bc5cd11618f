/*
 * Mutable pair of a fade-out flag and a time to live, with value equality and a readable toString.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfettiConfig {
   public boolean fadeOut;
   public long timeToLive;

   public ConfettiConfig() {
      // Mask 3 sets both default bits, giving fadeOut false and timeToLive 2000.
      this(false, 0L, 3, (DefaultConstructorMarker)null);
   }

   public ConfettiConfig(boolean fadeOut, long timeToLive) {
      this.fadeOut = fadeOut;
      this.timeToLive = timeToLive;
   }

   // Bits of mask select which arguments take their defaults.
   public ConfettiConfig(boolean fadeOut, long timeToLive, int mask, DefaultConstructorMarker marker) {
      // Bit 0 forces fadeOut to false and bit 1 forces timeToLive to 2000. For example, mask 2
      // with true and 500 yields true and 2000.
      this((mask & 1) != 0 ? false : fadeOut, (mask & 2) != 0 ? 2000L : timeToLive);
   }

   public final boolean getFadeOut() {
      return this.fadeOut;
   }

   public final long getTimeToLive() {
      return this.timeToLive;
   }

   public final void setFadeOut(boolean fadeOut) {
      this.fadeOut = fadeOut;
   }

   public final void setTimeToLive(long timeToLive) {
      this.timeToLive = timeToLive;
   }

   /**
    * Both fields have setters, so equality and hash follow the values current at call time.
    */
   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ConfettiConfig) {
            ConfettiConfig that = (ConfettiConfig)other;
            if (this.fadeOut == that.fadeOut && this.timeToLive == that.timeToLive) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int fadeOutBit = this.fadeOut ? 1 : 0;
      int hash = fadeOutBit;
      if (fadeOutBit != 0) {
         hash = 1;
      }

      // For fadeOut true and timeToLive 2000 this gives 1 * 31 + 2000 = 2031, since Long.hashCode
      // of a small positive long is the value itself.
      return hash * 31 + Long.hashCode(this.timeToLive);
   }

   @Override
   public String toString() {
      return "ConfettiConfig(fadeOut=" + this.fadeOut + ", timeToLive=" + this.timeToLive + ")";
   }
}
