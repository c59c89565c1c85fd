/*
 * Abstract holder for a waveform view set: the Waveform itself, its FrameLayout, a WaveformOverlay
 * and a WaveformScrollView, each kept in a final field set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.main.player.ui.waveform.Waveform;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformScrollView;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

public abstract class WaveformBinding extends ViewDataBinding {

    public WaveformBinding(Object bindingComponent, View root_, Waveform waveform, FrameLayout waveformFrame, WaveformOverlay overlay, WaveformScrollView scrollView) {
        // NO_INCLUDE, which is 0, serves as the local field count, so no observable fields are
        // tracked.
        super(bindingComponent, root_, NO_INCLUDE); 
        this.waveform = waveform;
        this.waveformFrame = waveformFrame;
        this.overlay = overlay;
        this.scrollView = scrollView;
    }
    public static final int NO_INCLUDE = 0;
    public final Waveform waveform;
    public final FrameLayout waveformFrame;
    public final WaveformOverlay overlay;
    public final WaveformScrollView scrollView;


}
