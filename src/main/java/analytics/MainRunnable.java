package analytics;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.setlist2.SetlistRealm;

/**
 * One Runnable serves many unrelated posted jobs. kind picks the job and the type target is cast
 * to, so a mismatched pair fails with ClassCastException when run.
 */
public final class MainRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public MainRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 8:
        View view = (View) this.target;
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
        return;
      case 9:
        ((Drawable) this.target).setState(new int[0]);
        return;
      // Any kind not listed, including 28 and negatives, closes the realm.
      default:
        ((SetlistRealm) this.target).close();
        return;
    }
  }
}
