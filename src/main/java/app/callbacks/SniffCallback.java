package app.callbacks;

import android.widget.Toast;

import app.audio.AudioFile;
import app.setlist.SetlistFragment;

import net.ralvivik.riffstudio.R;

/**
 * Hears a sniffed file's verdict. Kind 18, the setlist page: a playable file is added to the open
 * setlist; any other is refused with a toast.
 */
public final class SniffCallback {

  public final int kind;
  public final SetlistFragment fragment;

  public SniffCallback(final int kind, final SetlistFragment fragment) {
    this.kind = kind;
    this.fragment = fragment;
  }

  public void onSniffed(final AudioFile audio, final boolean playable) {
    if (playable && fragment.setlist != null) {
      fragment.addSongToSetlist(audio);
    } else if (fragment.getContext() != null) {
      Toast.makeText(fragment.getContext(), R.string.song_cannot_be_played, Toast.LENGTH_LONG).show();
    }
  }
}
