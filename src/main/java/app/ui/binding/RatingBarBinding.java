/*
 * Abstract binding that holds a layout's single RiffRatingBar for subclasses and tracks no
 * observable fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.rate.RiffRatingBar;

public abstract class RatingBarBinding extends ViewDataBinding {
    public static final int sIncludes;
    public final RiffRatingBar ratingBar;
    static  {
        sIncludes = 0;
    }

    public RatingBarBinding(Object serviceModule, View view, RiffRatingBar ratingBar2) {
        // The 0 tells ViewDataBinding that there are no observable fields to track.
        super(serviceModule, view, 0);
        ratingBar = ratingBar2;
    }

}
