/*
 * Builds the scrolling waveform, its overlay and its frame from an inflated binding, and passes
 * song data, looper state, zoom and playback offset down to them. setSongWaveform creates the
 * WaveformData shared by the overlay and the waveform, and onMeasure then sizes that data from the
 * frame's height. A playback offset moves the scroll view first and then the waveform;
 * suppressScrollSync is true only during that programmatic scroll. A WaveformFrameCallback stays
 * posted to the Choreographer while internal animation is enabled.
 */
package net.ralvivik.riffstudio.main.player.ui.waveform;

import app.dispatch.DialogWrapperListener;

import render.WaveformData;
import render.WaveformFrameCallback;

import overlays.OverlayState;
import overlays.DialogListener;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import playback.Bookmark;
import playback.LooperInfo;

import java.util.List;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

import app.ui.binding.WaveformBinding;

import app.player.ControllerCallbacks;

import analytics.MainRunnable;

import viewtree.LayoutListenerWrapper;

public class WaveformWorkspace extends FrameLayout {
    public final WaveformBinding binding;
    public final WaveformFrameCallback frameCallback;
    /**
     * Read from the first styleable attribute. When true, the data fills the frame height instead
     * of using its default height.
     */
    public final boolean animatedInternally;

    public boolean suppressScrollSync;
    /**
     * Starts at 1 and is applied to each new WaveformData when it is created.
     */
    public int zoomLevel;

    public boolean internalAnimating;
    public int lastCenterX;
    public int centerX;
    public WaveformData renderData;
    public LooperInfo looperInfo;

    public WaveformWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.frameCallback = new WaveformFrameCallback(this);
        this.zoomLevel = 1;
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_waveform_workspace, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveformWorkspace);
        this.animatedInternally = a.getBoolean(0, false);
        a.recycle();
        // The listener is registered once, in the constructor, and is never removed in this class.
        this.binding.scrollView.scrollListeners.add(new ControllerCallbacks(1, this));
    }

    public float getScrollOffset() {
        return binding.scrollView.getScrollOffset();
    }

    public WaveformOverlay getWaveformOverlay() {
        return binding.overlay;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;

        WaveformData renderData = this.renderData;
        if (renderData != null) {
            int height = binding.waveformFrame.getMeasuredHeight();
            // The height splits about 70.7/29.3. A 300 px frame with fill gives top 212, bottom 88
            // and baseline 300 - 88 = 212.
            int toSet = renderData.fillHeight ? height : renderData.defaultHeight;
            renderData.height = toSet;
            renderData.topHeight = Math.round(0.707f * toSet);
            renderData.bottomHeight = Math.round(0.293f * toSet);
            renderData.baseline = height - renderData.bottomHeight;
        }
        // A layout task is scheduled only when the centre moves, so measure passes at the same
        // width don't pile up listeners.
        if (lastCenterX != centerX) {
            lastCenterX = centerX;
            MainRunnable task = new MainRunnable(12, this);
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new LayoutListenerWrapper(this, task));
        }
    }

    public void setBookmarkMoveInterval(int bookmarkMoveInterval) {
        binding.overlay.setBookmarkMoveInterval(bookmarkMoveInterval);
    }

    public void setBookmarkTappedListenerListener(DialogListener d) {
        binding.overlay.setBookmarkTappedListener(d);
    }

    public void setBookmarks(List<Bookmark> list) {
        binding.overlay.setBookmarks(list);
    }

    public void setInterfaceMode(int mode) {
        binding.overlay.setInterfaceMode(mode);
    }

    public void setInternalAnimationEnabled(boolean isEnabled) {
        // Repeated calls with the same value are ignored, and the running flag prevents posting
        // the callback twice.
        if (isEnabled == internalAnimating) {
            return;
        }
        internalAnimating = isEnabled;
        WaveformFrameCallback callback = frameCallback;
        if (isEnabled && !callback.running) {
            callback.running = true;
            callback.choreographer.postFrameCallback(callback);
        } else if (!isEnabled && callback.running) {
            callback.choreographer.removeFrameCallback(callback);
            callback.running = false;
        }
    }

    public void setLooperInfo(LooperInfo looperInfo) {
        // This is an identity check: the same instance is not re-applied even if its fields
        // changed.
        if (looperInfo == this.looperInfo) {
            return;
        }
        this.looperInfo = looperInfo;
        binding.waveform.setLooperInfo(looperInfo);
        binding.waveform.invalidate();
    }

    public void setPlaybackOffset(float offset) {
        // The flag stays raised only while the scroll view is moved; the waveform is then updated
        // directly.
        suppressScrollSync = true;
        binding.scrollView.setScrollOffset(offset);
        suppressScrollSync = false;
        setPlaybackOffsetInternal(offset);
    }

    public void setPlaybackOffsetInternal(float offset) {
        binding.waveform.setPlaybackOffset(offset);
        binding.waveform.invalidate();
    }

    public void setSongWaveform(SongWaveform waveform) {
        WaveformData renderData = this.renderData;
        if (renderData != null) {
            // The old data's load listener is detached so it stops referencing this workspace.
            renderData.loadListener = null;
            this.renderData = null;
        }
        WaveformBinding binding = this.binding;
        // A null waveform clears the overlay state and the waveform's data and resets the overlay.
        if (waveform == null) {
            WaveformOverlay overlay = binding.overlay;
            OverlayState state = overlay.state;
            state.waveformData = null;
            state.durationMs = 0L;
            overlay.requestLayout();
            binding.waveform.setWaveform(null);
            binding.overlay.reset();
            return;
        }
        renderData = new WaveformData(waveform, getResources());
        this.renderData = renderData;
        // Zoom, fill mode and load listener are set before the data is handed to the overlay and
        // the waveform.
        renderData.applyZoom(zoomLevel);
        this.renderData.fillHeight = animatedInternally;
        this.renderData.loadListener = new DialogWrapperListener(20, this);
        WaveformOverlay overlay = binding.overlay;
        long durationMs = waveform.durationMs;
        OverlayState state = overlay.state;
        state.waveformData = this.renderData;
        state.durationMs = durationMs;
        overlay.requestLayout();
        binding.waveform.setWaveform(this.renderData);

        // The frame callback is brought back in line with internalAnimating using the same rule as
        // setInternalAnimationEnabled.
        boolean enabled = internalAnimating;
        WaveformFrameCallback fc = frameCallback;
        if (enabled && !fc.running) {
            fc.running = true;
            fc.choreographer.postFrameCallback(fc);
        } else if (!enabled && fc.running) {
            fc.choreographer.removeFrameCallback(fc);
            fc.running = false;
        }
    }

    public void setZoomLevel(int factor) {
        zoomLevel = factor;
        WaveformData renderData = this.renderData;
        // Without data, the zoom is only stored and gets applied when setSongWaveform builds the
        // next data.
        if (renderData != null) {
            renderData.applyZoom(factor);
        }
        // Both views are re-laid out so the waveform's onMeasure picks up the new width.
        binding.waveform.requestLayout();
        binding.overlay.requestLayout();
    }
}
