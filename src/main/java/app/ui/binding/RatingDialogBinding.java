/*
 * Abstract binding that holds a dialog layout's button, RiffRatingBar and text view, with no
 * observable fields to track.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.rate.RiffRatingBar;

public abstract class RatingDialogBinding extends ViewDataBinding {
    public static final int sIncludes;
    public final Button button;
    public final RiffRatingBar ratingBar;
    public final TextView textView;
    static  {
        sIncludes = 0;
    }

    /**
     * The parameters come in the order button, rating bar, text view, and subclasses must pass the
     * views in that order.
     */
    public RatingDialogBinding(Object serviceModule, View view, Button button1, RiffRatingBar ratingBar1, TextView textView1) {
        super(serviceModule, view, 0);
        button = button1;
        ratingBar = ratingBar1;
        textView = textView1;
    }

}
