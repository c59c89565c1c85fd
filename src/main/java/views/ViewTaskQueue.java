package views;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Views with a task waiting to run on them. A caller adds its view to queuedViews and queues a task
 * only when the add succeeds, so repeated taps queue one task; the task releases the view when it
 * has run.
 */
public final class ViewTaskQueue {
  private ViewTaskQueue() {
  }

  public static final Set<View> queuedViews = new HashSet<>();

  /** Runs the task on the view's message queue, after the events already waiting there. */
  public static void enqueue(View view, Runnable task) {
    view.post(task);
  }

  /** The view's task has run: a new one may be queued. */
  public static void release(View view) {
    queuedViews.remove(view);
  }
}
