/*
 * Holds observable state for one song row and provides static helpers that pick the text a song
 * row shows. The title falls back to a file-name label or an unknown label, and the subtitle falls
 * back to an unknown-artist label. The boolean and string fields are observables that bound views
 * can watch.
 */
package app.setlist;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.infra.CachingResourceWrapper;
import app.setlist2.Song;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import net.ralvivik.riffstudio.R;

public final class SongLabelFormatter extends CachingResourceWrapper {

    public final Context context;
    public final SetlistFragment fragment;
    public final ObservableBoolean active = new ObservableBoolean();
    public final ObservableBoolean favorite = new ObservableBoolean();
    public final ObservableBoolean locked = new ObservableBoolean();
    public final ObservableField<String> transitionName = new ObservableField<>();
    public boolean loaded;
    /** The row the highlight rests on. */
    public boolean highlighted;

    public SongLabelFormatter(Context context, SetlistFragment fragment) {
        super(context.getResources());
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull public static String songTitle(Resources res, Song song) {
        // With no title and no artist but a file name, the file-name label is returned.
        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtist()) && !TextUtils.isEmpty(song.getFileName())) {
            return res.getString(R.string.eliminar_song_filename);
        }
        // With a title it is returned as is; otherwise, e.g. an artist but no title, the unknown
        // label is used.
        return !TextUtils.isEmpty(song.getTitle()) ? song.getTitle() : res.getString(R.string.eliminar_song_unknown);
    }

    /** The artist, or the unknown-artist label. */
    @NonNull public static String formatSubtitle(Resources res, Song song) {
        return !TextUtils.isEmpty(song.getArtist()) ? song.getArtist() : res.getString(R.string.unknown_artist);
    }
}
