package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import net.ralvivik.riffstudio.RiffStudioActivity;

/**
 * Window insets of a screen laid out behind the system bars, told apart by kind: 6 the content of
 * RiffStudioActivity, padded clear of the bars; the insets are kept on the activity for the player
 * fragment, which pads the expanded sheet by them when it is created.
 */
public final class InsetsHandler implements OnApplyWindowInsetsListener {
  public final int kind;
  public final Object owner;

  public InsetsHandler(final int kind, final Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
    if (kind == 6) {
      ((RiffStudioActivity) owner).ownerHelper = insets;
      final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }
    return insets;
  }
}
