/*
 * Builds a ripple clipped to a circle inset from the bounds and colored by the theme's
 * colorControlHighlight.
 */
package ui.drawable;

import com.google.android.material.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.material.resources.MaterialAttributes;

public abstract class RippleHelper {
    public static Drawable createRipple(Context context, int inset) {
        Drawable drawable = buildRippleDrawable(context, inset);
        return drawable;
    }

    private static Drawable buildRippleDrawable(Context context, int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // -1 is opaque white; a mask only needs opaque pixels, so this color never shows.
        gradientDrawable.setColor(-1);
        // Shape 1 is GradientDrawable.OVAL; an inset of 4 on 48x48 bounds leaves a 40x40 circle.
        gradientDrawable.setShape(1);
        InsetDrawable temp = new InsetDrawable((Drawable) gradientDrawable, i, i, i, i);
        ColorStateList fallback = ColorStateList.valueOf(0);
        // 从主题属性解析涟漪颜色，解析不到时用透明色
        TypedValue value = MaterialAttributes.resolve(context, R.attr.colorControlHighlight);
        ColorStateList resolved;
        if (value != null) {
            int resourceId = value.resourceId;
            // A resource id points at a color or state-list resource; otherwise data holds the raw
            // ARGB value.
            if (resourceId != 0) {
                resolved = ContextCompat.getColorStateList(context, resourceId);
            } else {
                resolved = ColorStateList.valueOf(value.data);
            }
        } else {
            resolved = null;
        }
        // Content is null and the inset oval is the mask, so only the ripple shows, clipped to the
        // oval.
        RippleDrawable rippleDrawable = new RippleDrawable(
                resolved != null ? resolved : fallback, null, temp);
        return rippleDrawable;
    }
}
