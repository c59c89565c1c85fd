/*
 * Draws carousel debug keylines. For each Keyline in items it paints one line with a shared Paint.
 * The line is vertical at x = 0 when the layout manager's K0() returns true and horizontal at y =
 * 0 otherwise, with its ends read from the layout manager's q helper.
 */
package carousel;

import H1.Y_2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralvivik.riffstudio.R;

public final class CarouselDebugDecoration extends Y_2 {
  /**
   * f restyles it in place before every line, so it keeps the last width and colour set.
   */
  public final Paint paint = new Paint();
  public final List<Keyline> items = Collections.unmodifiableList(new ArrayList<>());

  public CarouselDebugDecoration() {
    paint.setStrokeWidth(5.0f);
    paint.setColor(Color.MAGENTA);
  }

  @Override
  public final void f(Canvas c, RecyclerView parent) {
    // Replaces the constructor's 5.0f width with the dimension resource on each draw.
    paint.setStrokeWidth(
        parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));

    for (Keyline item : items) {
      // Blend magenta towards blue with a fixed ratio of zero.
      float inverseRatio = 1.0f - 0.0f;
      // The blue weight is 0.0f, so each channel keeps magenta's value: alpha 255, red 255, green
      // 0, blue 255.
      float alpha = Color.alpha(Color.MAGENTA) * inverseRatio + Color.alpha(Color.BLUE) * 0.0f;
      float red = Color.red(Color.MAGENTA) * inverseRatio + Color.red(Color.BLUE) * 0.0f;
      float green = Color.green(Color.MAGENTA) * inverseRatio + Color.green(Color.BLUE) * 0.0f;
      float blue = Color.blue(Color.MAGENTA) * inverseRatio + Color.blue(Color.BLUE) * 0.0f;
      paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));

      if (((CarouselLayoutManager)parent.getLayoutManager()).K0()) {
        c.drawLine(
            0,
            ((CarouselLayoutManager)parent.getLayoutManager())
                .q
                .getTotalSpace(),
            0,
            ((CarouselLayoutManager)parent.getLayoutManager())
                .q
                .getEndAfterPadding(),
            paint);
        // Moves on to the next item so each item gets exactly one line.
        continue;
      }

      c.drawLine(
          ((CarouselLayoutManager)parent.getLayoutManager())
              .q
              .getStartAfterPadding(),
          0,
          ((CarouselLayoutManager)parent.getLayoutManager()).q.getEnd(),
          0,
          paint);
    }
  }
}
