/*
 * A global-layout listener that unregisters itself from the view's tree observer before it runs
 * its task.
 */
package viewtree;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs task once, at the view's next global layout.
 */
public final class LayoutListenerWrapper implements ViewTreeObserver.OnGlobalLayoutListener {
  public final View view;
  public final Runnable task;

  public LayoutListenerWrapper(View view, Runnable task) {
    this.view = view;
    this.task = task;
  }

  @Override
  public void onGlobalLayout() {
    // Removing first keeps a layout that the task itself causes from running the task again.
    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    task.run();
  }
}
