package app.export;

import android.content.res.Resources;

import app.infra.ResourceWrapper;
import app.setlist2.Song;

/**
 * Set by ExportDialog and SongLoadObserver, which call g() after changing state or song.
 */
public final class ExportDialogState extends ResourceWrapper {

    public final ExportDialog dialog;

    public final Z.h_2 progress = new Z.h_2();

    public int state;

    public Song song;

    public ExportDialogState(Resources resources, ExportDialog exportDialog) {
        super(resources);
        this.dialog = exportDialog;
    }
}
