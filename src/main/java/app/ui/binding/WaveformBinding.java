package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.main.player.ui.waveform.Waveform;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformScrollView;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

/**
 * Base for the waveform layout: the drawn waveform, its overlay, a container and a scroll view.
 */
public abstract class WaveformBinding extends ViewDataBinding {

    public WaveformBinding(Object bindingComponent, View root_, Waveform drawWaveform, FrameLayout container, WaveformOverlay overlaps, WaveformScrollView scroll) {
        // NO_INCLUDE (0) is the local field count, so no field changes are tracked.
        super(bindingComponent, root_, NO_INCLUDE); 
        this.drawWaveform = drawWaveform;
        this.container = container;
        this.overlaps = overlaps;
        this.scroll = scroll;
    }
    public static final int NO_INCLUDE = 0;
    public final Waveform drawWaveform;
    public final FrameLayout container;
    public final WaveformOverlay overlaps;
    public final WaveformScrollView scroll;


}
