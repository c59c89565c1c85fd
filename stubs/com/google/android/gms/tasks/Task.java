// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks): a result or a failure that
// the Firebase stand-ins hand back once; listeners run when it completes, at once if it already has.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

  private boolean complete;
  private TResult result;
  private Exception exception;
  private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

  public synchronized boolean isComplete() {
    return complete;
  }

  public synchronized boolean isSuccessful() {
    return complete && exception == null;
  }

  public synchronized TResult getResult() {
    if (!complete) {
      throw new IllegalStateException("Task is not yet complete");
    }
    if (exception != null) {
      throw new RuntimeException(exception);
    }
    return result;
  }

  public synchronized Exception getException() {
    return exception;
  }

  public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
    synchronized (this) {
      if (!complete) {
        listeners.add(listener);
        return this;
      }
    }
    listener.onComplete(this);
    return this;
  }

  /** Completes the task (what TaskCompletionSource.setResult/setException do in the real library). */
  public void complete(final TResult value, final Exception failure) {
    final List<OnCompleteListener<TResult>> toNotify;
    synchronized (this) {
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      result = value;
      exception = failure;
      toNotify = new ArrayList<>(listeners);
      listeners.clear();
    }
    for (final OnCompleteListener<TResult> listener : toNotify) {
      listener.onComplete(this);
    }
  }
}
