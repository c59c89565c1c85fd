package app.setlist;

import android.view.View;

import app.dispatch.TaskRunnable;

import views.ViewTaskQueue;

/**
 * A tap on a song row's cover: opens the song editor (TaskRunnable kind 9) once per tap, queued on
 * the cover view so repeated taps before it runs queue nothing more.
 */
public final class CoverClickListener implements View.OnClickListener {

  public final int kind;
  /** The row's SongLabelFormatter, set on each bind. */
  public Object model;

  public CoverClickListener(final int kind) {
    this.kind = kind;
  }

  @Override
  public void onClick(final View view) {
    if (ViewTaskQueue.queuedViews.add(view)) {
      ViewTaskQueue.enqueue(view, new TaskRunnable(model, 9, view));
    }
  }
}
