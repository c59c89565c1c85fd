package app.transition;

import android.view.View;

import androidx.core.app.SharedElementCallback;

import java.util.List;

/**
 * Kind 22: the song list's shared-element callback for the editor. When a shared element's
 * transition ends, the list's view is shown again (the transition may leave it hidden).
 */
public final class ModeChangeListener extends SharedElementCallback {

  public final int kind;
  public final boolean entering;

  public ModeChangeListener(final int kind, final boolean entering) {
    this.kind = kind;
    this.entering = entering;
  }

  @Override
  public void onSharedElementEnd(final List<String> sharedElementNames, final List<View> sharedElements, final List<View> sharedElementSnapshots) {
    for (final View view : sharedElements) {
      view.setVisibility(View.VISIBLE);
    }
  }
}
