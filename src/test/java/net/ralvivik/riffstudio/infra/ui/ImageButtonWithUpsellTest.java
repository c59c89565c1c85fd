/*
 * Checks where the upsell badge lands when a 100 by 60 button is measured, laid out and drawn,
 * both before and after the badge is switched on.
 */
package net.ralvivik.riffstudio.infra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageButtonWithUpsellTest {

  /** Once set, the badge is drawn at the right edge, centred on the button's height. */
  @Test
  public void setUpsellDrawsTheBadgeAtTheRightEdge() {
    final ImageButtonWithUpsell button = new ImageButtonWithUpsell(RuntimeEnvironment.getApplication(), null);
    button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
    button.layout(0, 0, 100, 60);
    final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
    button.draw(canvas);
    // Empty bounds show the badge was never positioned.
    assertTrue("no badge until set", button.upsellDrawable.getBounds().isEmpty());

    button.setShowUpsell(true);
    button.draw(canvas);
    final int width = button.upsellDrawable.getIntrinsicWidth();
    final int height = button.upsellDrawable.getIntrinsicHeight();
    // The right edge is at 100 and the vertical centre at 30. With integer halves, a badge 25
    // pixels high gets top 18 and bottom 42, so an odd height loses one pixel.
    assertEquals(new Rect(100 - width, 30 - height / 2, 100, 30 + height / 2), button.upsellDrawable.getBounds());
  }
}
