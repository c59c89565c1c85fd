package layout;

import com.google.android.material.R;

import android.content.Context;
import android.support.v4.media.session.h_2;

import attrs.BooleanAttributes;

public final class ThemeDimens {
    /**
     * Math.round of 5.1 gives 5, so the span is 5.
     */
    public static final int DEFAULT_SPAN = ((int) Math.round(5.1000000000000005));
    public final float density;
    public final boolean enabled;
    public final int iconSize;
    public final int paddingBottom;
    public final int paddingTop;

    public ThemeDimens(Context context) {
        boolean enabledAttr = BooleanAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int horizontalPadding = h_2.i(context, R.attr.elevationOverlayColor, 0);
        int bottomPadding = h_2.i(context, R.attr.elevationOverlayAccentColor, 0);
        int iconSizeAttr = h_2.i(context, R.attr.colorSurface, 0);
        // All values are read once from the given context; fields are final, so a later theme or
        // density change needs a new instance.
        float screenDensity = context.getResources().getDisplayMetrics().density;
        this.enabled = enabledAttr;
        this.paddingTop = horizontalPadding;
        this.paddingBottom = bottomPadding;
        this.iconSize = iconSizeAttr;
        this.density = screenDensity;
    }
}
