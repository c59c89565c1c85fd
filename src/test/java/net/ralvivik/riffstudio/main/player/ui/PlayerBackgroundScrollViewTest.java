/*
 * Inflates the player background layout, binds its two scroll panels, and checks how the left
 * panel sizes its square artwork. It also checks that the scroll position is kept as a fraction of
 * the scrollable width. The test runs with a plain Application, so the app's own start-up is not
 * involved.
 */
package net.ralvivik.riffstudio.main.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.binding.ScrollPanelBinding;

import net.ralvivik.riffstudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerBackgroundScrollViewTest {

  /** The two scroll panels of the player background, bound by their binding and laid out. */
  @Test
  public void imageCoversTheViewAndKeepsItsScrollFraction() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);
    LayoutInflater.from(activity).inflate(R.layout.view_player_background, parent, true);
    // The panels are the first two inflated children, taken in layout order.
    ScrollPanelBinding binding = new ScrollPanelBinding(null,
        new View[] {parent.getChildAt(0), parent.getChildAt(1)});
    assertNull("tags cleared once bound", binding.rightScrollPanel.getTag());
    PlayerBackgroundScrollView panel = binding.leftScrollPanel;
    // A square artwork, as the player sets it.
    ShapeDrawable artwork = new ShapeDrawable();
    artwork.setIntrinsicWidth(10);
    artwork.setIntrinsicHeight(10);
    panel.getImageView().setImageDrawable(artwork);

    // The 400 by 800 size drives the measurements the assertions below rely on.
    activity.setContentView(parent, new ViewGroup.LayoutParams(400, 800));
    shadowOf(Looper.getMainLooper()).idle();
    // A square 1.5 times the larger side, centred vertically: (800 - 1200) / 2.
    assertEquals(1200, panel.getImageView().getWidth());
    assertEquals(-200f, panel.getImageView().getTranslationY(), 0f);

    panel.setScrollOffset(0.25f);
    // 0.25 × (1200 - 400) = 200 of the 800 pixels by which the image extends past the view.
    assertEquals(200, panel.getScrollX());
    // The fraction, not the pixels, survives a new width: a quarter of 1200 - 600.
    parent.setLayoutParams(new FrameLayout.LayoutParams(600, 800));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(150, panel.getScrollX());
    assertEquals(0.25f, panel.getScrollOffset(), 0f);
  }
}
