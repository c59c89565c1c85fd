package render;

import android.content.res.Resources;

import net.ralvivik.riffstudio.data.models.SongWaveform;

import util.DimensUtils;

/**
 * A song's waveform as the views draw it: one bar (segment) per sample of the zoom level in force,
 * segmentWidth wide every segmentStride pixels, its height split above (topHeight) and below
 * (bottomHeight) the baseline. Samples not yet processed read -2. loadListener hears of each new
 * sample.
 */
public final class WaveformData implements SongWaveform.OnNewSampleAvailableListener {
  public final SongWaveform waveform;
  public SongWaveform.ZoomLevelBlob blob;
  public final int segmentWidth;
  public final int segmentStride;
  public final int centerGap;
  public final int bottomGap;
  public final int defaultHeight;
  public final int maxBottomHeight = 0;
  public boolean fillHeight;
  public int height;
  public int topHeight;
  public int bottomHeight;
  public int baseline;
  public SongWaveform.OnNewSampleAvailableListener loadListener;

  public WaveformData(SongWaveform waveform, Resources resources) {
    this.waveform = waveform;
    this.segmentWidth = DimensUtils.dpToPx(2.0F);
    this.segmentStride = segmentWidth + DimensUtils.dpToPx(1.0F);
    this.centerGap = DimensUtils.dpToPx(1.0F);
    this.bottomGap = DimensUtils.dpToPx(1.0F);
    this.defaultHeight = DimensUtils.dpToPx(120.0F);
    this.blob = waveform.zoomLevelBlobs[0];
    waveform.setNewValueAvailableListener(this);
  }

  /** Zoom level 1 to 3 shows 1, 2 or 4 samples a second. */
  public void applyZoom(int zoomLevel) {
    blob = waveform.zoomLevelBlobs[zoomLevel - 1];
  }

  public int segmentCount() {
    return blob.samples.length;
  }

  /** The sample at index against the loudest one, 0 to 1; -2 while it is not processed. */
  public float amplitudeAt(long time, int index) {
    if (index >= blob.nextSampleIdxToFill) {
      return -2.0F;
    }
    final float max = blob.samples[blob.maxSampleValueIdx];
    return max > 0.0F ? blob.samples[index] / max : 0.0F;
  }

  @Override
  public void onNewMaxLevelSampleAvailable(int sampleIdx) {
    final SongWaveform.OnNewSampleAvailableListener listener = loadListener;
    if (listener != null) {
      listener.onNewMaxLevelSampleAvailable(sampleIdx);
    }
  }
}
