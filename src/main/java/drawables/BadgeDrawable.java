/*
 * Draws a badge by stretching a vector icon over the drawable's bounds, then painting white,
 * centred text on top; alpha and colour filter are passed to both the icon and the text paint so
 * they fade and tint together.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import net.ralvivik.riffstudio.R;

import util.DimensUtils;

/**
 * A marker badge: its icon stretched over the bounds with the text (a count) centred on it.
 */
public final class BadgeDrawable extends Drawable {

  public final VectorDrawableCompat icon;
  public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public String text = "";

  public BadgeDrawable(Context context) {
    icon = DimensUtils.loadDrawable(context, R.drawable.ic_song_marker_badge);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    icon.setBounds(bounds);
    icon.draw(canvas);
    // The text takes half the badge's height and sits on its centre.
    textPaint.setTextSize(bounds.height() / 2f);
    // Offsetting the centre by half of ascent plus descent centres the glyphs vertically: with
    // ascent -10 and descent 3, the baseline sits 3.5 below the centre.
    float baseline = bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2f;
    canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    icon.setAlpha(alpha);
    textPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    icon.setColorFilter(colorFilter);
    textPaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Always reported translucent, whatever alpha is set.
    return PixelFormat.TRANSLUCENT;
  }
}
