/*
 * Fades and slides each pager page as it moves off centre, so a page counter-moves by half its
 * offset while fading, and pages a full width or more away are hidden.
 */
package app.player;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The player pager's page transformer (kind 8 of app.measurement.CompatUtils, moved here unchanged). */
public final class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        // At position 0.25 alpha is 0.5, and from 0.5 outward it stays 0.
        page.setAlpha(Math.max(0f, 1.0f - 2.0f * Math.abs(position)));

        page.setTranslationX(-pageWidth * position / 2);

        if (position <= -1.0f || position >= 1.0f) {
            if (page.getVisibility() != View.INVISIBLE) {
                page.setVisibility(View.INVISIBLE);
            }
        } else {
            // Pages back inside the range are shown again only if hidden.
            if (page.getVisibility() == View.INVISIBLE) {
                page.setVisibility(View.VISIBLE);
            }
        }
    }
}
