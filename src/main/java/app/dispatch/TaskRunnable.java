/*
 * Runs one of several deferred UI or storage tasks, chosen by kind, with two untyped operands that
 * each case casts to the types it needs. Kinds 13 and 14 form a chain: 13 opens the presenter's
 * realm and starts a setlist insert, handing it a fresh ImportTask and a kind-14 runnable. That
 * kind-14 runnable closes the same realm and then runs the original callback. Unknown kinds do
 * nothing.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonIOException;
import com.snappydb.SnappydbException;

import net.ralvivik.riffstudio.RiffStudioActivity;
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
import views.ViewTaskQueue;

public final class TaskRunnable implements Runnable {
	
	public final int kind;
	public final Object first;
	public final Object second;
	
	public TaskRunnable(Object first, int kind, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		switch (kind) {
		case 9: {
			SongLabelFormatter this0 = (SongLabelFormatter) first;
			View imageView = (View) second;
			Song song = (Song) this0.item;
			SetlistFragment context = this0.fragment;
			context.analytics.logEvent("cie_setlist_songItemAlbumArt");
			// While an action mode is active the tap is only logged, so selection gestures don't
			// open the edit screen.
			if (context.actionMode == null) {
				EditSongActivity.launch((ActivityBase) context.getActivity(), song.getSongId(), imageView);
			}
			// The view is released whether or not the screen was launched.
			ViewTaskQueue.release(imageView);
			break;
		}
		case 13: {
			ImportTask this0 = (ImportTask) first;
			ImportPresenter presenter = this0.presenter;
			SetlistRealm setlistRealm =
					presenter.realm;
			// The matching close is done by the kind-14 runnable built below, so the realm stays
			// open across the insert.
			setlistRealm.open();
			MainRunnable mainRunnable = (MainRunnable) this0.callback;
			ImportTask nextTask =
					new ImportTask(
							presenter,
							mainRunnable);
			TaskRunnable cb = new TaskRunnable(presenter, 14, mainRunnable);
			// The AudioFile operand supplies the imported audio for the setlist insert.
			setlistRealm.insertSetlist("67e4c2c0-c3ac-4706-a111-dad35dbc5a9e", (AudioFile) second, nextTask, cb);
			break;
		}
		case 14: {
			ImportPresenter historyManager = (ImportPresenter) first;
			Runnable ok = (Runnable) second;
			// Closing before running the callback keeps the realm open no longer than the insert
			// chain needs.
			historyManager.realm.close();
			ok.run();
			break;
		}
		case 15: {
			int pickRequest = PickerActivity.REQUEST_PICK;
			PickerActivity songController = (PickerActivity) first;
			Intent data = new Intent();
			AudioFile result = (AudioFile) second;
			// The picked file travels both as the intent's data URI and as the AUDIO_RESULT extra.
			data.setData(result.uri);
			data.putExtra("AUDIO_RESULT", result);
			songController.setResult(Activity.RESULT_OK, data);
			songController.finish();
			ViewTaskQueue.release(songController.binding.getRoot());
			break;
		}
		case 19: {
			RiffStudioActivity this0 = (RiffStudioActivity) first;
			ViewPager viewPager = this0.viewPager;
			// The pager may be absent, so the jump to page 0 is skipped rather than failing.
			if (viewPager != null)
				viewPager.setCurrentItem(0);
			ViewTaskQueue.release((View) second);
			break;
		}
		case 20: {
			((ResultListener) first).onResult((SongWaveform) second);
			break;
		}
		case 21: {
			SetlistDbManager setlistDatabaseManager = (SetlistDbManager) first;
			DatabaseHolder databaseHolder = setlistDatabaseManager.dbHolder;
			SongWaveform songWaveform = (SongWaveform) second;
			// Waveforms are keyed by song, so a uuid "abc" is stored under "songWaveform:abc" and
			// a later save for the same song overwrites it.
			String key = "songWaveform:" + songWaveform.songUuid;
			try {
				String value = databaseHolder.gson.toJson(songWaveform);
				// A null serialization is turned into an exception so it goes through the same
				// logging path as a store failure.
				if (value == null)
					throw new JsonIOException("object serialized to null");
					
				databaseHolder.db.put(key, value);
			} catch (SnappydbException | JsonIOException ex) {
				// Failures are logged and swallowed, so the caller never learns the waveform was
				// not stored.
				Logger.delegate.error(ex, "put - putting failed - object=%s", new Object[] {songWaveform});
			}
			break;
		}
		}
	}

}
