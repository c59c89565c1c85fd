package paint;

import android.graphics.Paint;

/**
 * The paint of one kind of waveform segment.
 */
public final class PaintHolder {
  public final Paint paint;

  public PaintHolder(Paint paint) {
    this.paint = paint;
  }
}
