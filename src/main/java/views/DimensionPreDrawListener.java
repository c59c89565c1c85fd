package views;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the view is laid out, widens the area that takes its touches to at least size by size
 * pixels around its centre, through a touch delegate on its parent.
 */
public final class DimensionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final View view;
  public final float size;

  public DimensionPreDrawListener(View view, float size) {
    this.view = view;
    this.size = size;
  }

  @Override
  public boolean onPreDraw() {
    view.getViewTreeObserver().removeOnPreDrawListener(this);
    Rect bounds = new Rect();
    view.getHitRect(bounds);
    int extraX = Math.max(0, Math.round(size) - bounds.width()) / 2;
    int extraY = Math.max(0, Math.round(size) - bounds.height()) / 2;
    bounds.inset(-extraX, -extraY);
    ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
    return true;
  }
}
