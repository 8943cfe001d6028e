/*
 * Picks the animation implementation by platform level: from API 30, AnimationApi30 wraps an
 * interpolator built by InterpolatorFactory, and below that AnimationLegacy gets the raw
 * arguments.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationCompat {
   public AnimationImpl impl;

   public AnimationCompat(int duration, Interpolator interpolator, long mask) {
      if (Build.VERSION.SDK_INT >= 30) {
         this.impl = new AnimationApi30(InterpolatorFactory.create(duration, interpolator, mask));
         return;
      }
      this.impl = new AnimationLegacy(duration, interpolator, mask);

   }
}
