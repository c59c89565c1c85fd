package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.measurement.S0_2;
import com.google.gson.JsonIOException;
import com.snappydb.SnappydbException;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.editsong.EditSongActivity;
import net.ralvivik.riffstudio.picker.PickerActivity;

import analytics.MainRunnable;
import app.setlist.SetlistFragment;
import app.setlist.SongLabelFormatter;
import app.setlist2.DatabaseHolder;
import app.setlist2.ResultListener;
import app.setlist2.SetlistDbManager;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import base.ActivityBase;
import importer.ImportPresenter;
import importer.ImportTask;
import logging.Logger;
import app.audio.AudioFile;

/**
 * Kinds of TaskRunnable moved here unchanged because no file of the commit posts them: 20 and 21
 * stay here.
 */
final class TaskRunnableAppKinds {

	public void run() {
		switch (kind) {
		case 20: {
			((ResultListener) first).onResult((SongWaveform) second);
			break;
		}
		case 21: {
			SetlistDbManager setlistDatabaseManager = (SetlistDbManager) first;
			DatabaseHolder databaseHolder = setlistDatabaseManager.dbHolder;
			SongWaveform songWaveform = (SongWaveform) second;
			// The key is "songWaveform:" followed by the song's uuid, so each song keeps one
			// entry.
			String key = S0_2.u("songWaveform:", songWaveform.songUuid);
			try {
				String value = databaseHolder.gson.toJson(songWaveform);
				// A null serialization counts as a failure and is logged like a database error.
				// Nothing is rethrown.
				if (value == null)
					throw new JsonIOException("object serialized to null");
					
				databaseHolder.db.put(key, value);
			} catch (SnappydbException | JsonIOException ex) {
				Logger.ROOT.error(ex, "put - putting failed - object=%s", new Object[] {songWaveform});
			}
			break;
		}
		}
	}
}
