package carousel;

import analytics.MainRunnable;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

/** Posts a carousel refresh whenever the observed view's bounds change. */
public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {

  public final CarouselLayoutManager layoutManager;

  public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public final void onLayoutChange(
      View v,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    // Only react when the size or position of the view actually changed.
    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
      // Posting defers the refresh until after this layout callback returns, so it doesn't run in
      // the middle of the current layout pass.
      v.post(
          new MainRunnable(7,layoutManager));
    }
  }
}
