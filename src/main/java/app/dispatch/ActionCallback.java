package app.dispatch;

/**
 * A callback handed one value. Kind 22 is the picker's row tap: the picked audio goes back to the
 * picker's caller (TaskRunnable kind 15).
 */
public final class ActionCallback {

  public final int kind;
  public final Object target;

  public ActionCallback(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  public void onAction(final Object value) {
    new TaskRunnable(target, 15, value).run();
  }
}
