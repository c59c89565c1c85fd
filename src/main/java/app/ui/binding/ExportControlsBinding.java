/*
 * Base binding for the export dialog's controls. It keeps each view as a final field, assigned
 * once in the constructor, plus a mutable viewModel that the concrete subclass fills.
 * setDialogState() is the declared way to supply an ExportDialogState. ExportControlsBindingImpl
 * implements it by storing the state, registering it for change callbacks and scheduling a rebind.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.export.ExportDialogState;

public abstract class ExportControlsBinding extends ViewDataBinding {

    public final ImageView albumArt;

    public final Button openButton;

    public final Button cancelButton;

    public final ProgressBar progressBar;

    public final Button runInBackgroundButton;

    public final RelativeLayout controlsLayout;

    /**
     * A nested binding for an included layout rather than a view. The subclass hands it the same
     * dialog state and runs its bindings along with its own.
     */
    public final PlaybackInfoBinding layoutParamsDisplay;

    public final TextView titleText;

    public final Button stopButton;

    public final Button shareButton;

    public final TextView statusText;

    public final TextView detailText;

    /**
     * Not final. It is assigned after construction by the subclass's setVariable() and stays null
     * until then.
     */
    public ExportDialogState viewModel;

    public ExportControlsBinding(Object bindingComponent, View root,
                                 ImageView albumArt,
                                 Button openButton,
                                 Button cancelButton,
                                 ProgressBar progressBar,
                                 Button runInBackgroundButton,
                                 RelativeLayout controlsLayout,
                                 PlaybackInfoBinding layoutParamsDisplay,
                                 TextView titleText,
                                 Button stopButton,
                                 Button shareButton,
                                 TextView statusText,
                                 TextView detailText) {
        // Three observed slots, matching localFieldId 0 to 2 in the subclass's onFieldChange().
        super(bindingComponent, root, 3);
        this.albumArt = albumArt;
        this.openButton = openButton;
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
        this.runInBackgroundButton = runInBackgroundButton;
        this.controlsLayout = controlsLayout;
        this.layoutParamsDisplay = layoutParamsDisplay;
        this.titleText = titleText;
        this.stopButton = stopButton;
        this.shareButton = shareButton;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    /**
     * The subclass implements this by passing the value to setVariable().
     */
    public abstract void setDialogState(ExportDialogState dialogState);

}
