package app.export;

import android.content.res.Resources;

import androidx.databinding.ObservableInt;

import app.infra.ResourceWrapper;
import app.setlist2.Song;

/**
 * Set by ExportDialog and SongLoadObserver, which call notifyChange() after changing state or song.
 */
public final class ExportDialogState extends ResourceWrapper {

    public final ExportDialog dialog;

    public final ObservableInt progress = new ObservableInt();

    public int state;

    public Song song;

    public ExportDialogState(Resources resources, ExportDialog exportDialog) {
        super(resources);
        this.dialog = exportDialog;
    }
}
