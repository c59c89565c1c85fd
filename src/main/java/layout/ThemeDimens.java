/*
 * Reads elevation-overlay settings from the context's theme once, at construction. These are
 * whether the overlay is enabled, the overlay colour, the overlay accent colour and the surface
 * colour, along with the display density. Missing attributes fall back to false or 0, and the
 * values never change afterwards.
 */
package layout;

import com.google.android.material.R;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ThemeDimens {
    /**
     * Math.round of 5.1 gives 5.
     */
    public static final int DEFAULT_SPAN = ((int) Math.round(5.1000000000000005));
    public final float density;
    public final boolean enabled;
    public final int iconSize;
    public final int paddingBottom;
    public final int paddingTop;

    public ThemeDimens(Context context) {
        boolean enabledAttr = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int horizontalPadding = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int bottomPadding = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int iconSizeAttr = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float screenDensity = context.getResources().getDisplayMetrics().density;
        this.enabled = enabledAttr;
        // Despite their names, paddingTop holds the overlay colour, paddingBottom the accent
        // colour and iconSize the surface colour.
        this.paddingTop = horizontalPadding;
        this.paddingBottom = bottomPadding;
        this.iconSize = iconSizeAttr;
        this.density = screenDensity;
    }
}
