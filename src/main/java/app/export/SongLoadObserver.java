package app.export;

import androidx.lifecycle.Observer;

import io.realm.RealmObject;

import app.setlist2.Song;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import logging.Logger;

public final class SongLoadObserver implements Observer {

    public final ExportDialog dialog;

    public final String songUuid;

    public SongLoadObserver(ExportDialog exportDialog, String songUuid) {
        this.dialog = exportDialog;
        this.songUuid = songUuid;
    }

    @Override
    public final void onChanged(Object obj) {
        Song song = (Song) obj;
        ExportDialog exportDialog = this.dialog;
        exportDialog.getClass();
        // Null, or loaded but no longer valid, counts as a load failure; a song that is not loaded
        // yet just returns and waits for a later callback.
        if (song != null && (!song.isLoaded() || RealmObject.isValid(song))) {
            if (song.isLoaded()) {
                ExportDialogState exportDialogState = exportDialog.dialogState;
                // Stored only once loaded; notifyChange() lets the bound views pick up the song.
                exportDialogState.song = song;
                exportDialogState.notifyChange();
                return;
            }
            return;
        }
        Logger.error(ReportedException.withMessage("onCreate - couldn't load song with uuid = %s; song=%s", this.songUuid, song));
        exportDialog.dismiss();
    }
}
