package app.ui.song;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Callback;

/**
 * Kind 25: once the editor's cover has loaded, or failed to, the postponed shared-element enter
 * transition of the fragment's activity starts.
 */
public final class TransitionStartCallback implements Callback {

  public final int kind;
  public final EditSongFragment fragment;

  public TransitionStartCallback(final int kind, final EditSongFragment fragment) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void onSuccess() {
    start();
  }

  @Override
  public void onError(final Exception e) {
    start();
  }

  private void start() {
    final FragmentActivity activity = fragment.getActivity();
    if (activity != null) {
      ActivityCompat.startPostponedEnterTransition(activity);
    }
  }
}
