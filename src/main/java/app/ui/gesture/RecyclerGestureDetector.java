/*
 * Feeds a RecyclerView's touch stream to a GestureDetector without taking the stream over, so the
 * given listener sees taps and long presses while the list still scrolls and its rows still get
 * their events.
 */
package app.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Hands a list's touches to a gesture listener (taps and long presses on its rows). */
public final class RecyclerGestureDetector implements RecyclerView.OnItemTouchListener {

  public final GestureDetector detector;

  public RecyclerGestureDetector(final Context context, final GestureDetector.OnGestureListener listener) {
    detector = new GestureDetector(context, listener);
  }

  @Override
  public boolean onInterceptTouchEvent(final RecyclerView recyclerView, final MotionEvent event) {
    // Every event reaches the detector, and returning false means the list never intercepts.
    // RecyclerView calls onTouchEvent only on a listener that intercepted, so the empty handlers
    // below are never needed.
    detector.onTouchEvent(event);
    return false;
  }

  @Override
  public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent event) {
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
  }
}
