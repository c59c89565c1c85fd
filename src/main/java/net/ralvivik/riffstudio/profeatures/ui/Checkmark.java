/*
 * Shows the check vector, resolved against the context's theme, as the view's background. The view
 * is raised by the checkmark_elevation dimension and gets its outline from a FilterEvent built
 * around it.
 */
package net.ralvivik.riffstudio.profeatures.ui;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import outline.FilterEvent;

import android.content.Context;
import android.util.AttributeSet;

import net.ralvivik.riffstudio.R;

public class Checkmark extends android.view.View {
    public Checkmark(Context context, AttributeSet set) {
        super(context, set, 0);
        setBackground(VectorDrawableCompat.create(getResources(), R.drawable.ic_check_color_primary_24dp, context.getTheme()));
        // Elevation only casts a shadow when the view has an outline, which is why an outline
        // provider is set straight after.
        setElevation(getResources().getDimensionPixelSize(R.dimen.checkmark_elevation));
        setOutlineProvider(new FilterEvent(this, 1));
    }
}
