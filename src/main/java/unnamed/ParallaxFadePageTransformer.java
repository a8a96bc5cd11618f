/*
 * Fades each page by its distance from centre (alpha is 1 - |position|) and scrolls its content by
 * width × position.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxFadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1 - Math.abs(position));
        if (position < 0) {
            page.setScrollX((int) (page.getWidth() * position));
        } else if (position > 0) {
            // This equals width × position: position 0.5 on a 400px page scrolls 200.
            page.setScrollX((int) (-(page.getWidth() * -position)));
        } else {
            page.setScrollX(0);
        }
    }
}
