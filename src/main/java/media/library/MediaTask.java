/*
 * Runs one of two background checks on a song, chosen by taskType. Type 0 tests whether a file Uri
 * can still be opened and reports any change in its missing state to the AudioSniffer's handler.
 * Type 1 opens a SetlistRealm, checks the song's file for embedded art with an EmbeddedArtReader,
 * and queues a write of the flag when needed. The four-argument constructor always builds type 0,
 * while the five-argument one takes the type. Any other type does nothing.
 */
package media.library;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.SparseBooleanArray;

import app.di.provider.ServicesModule;
import app.setlist2.SetlistRealm;
import app.setlist2.SongFlagTransaction;
import app.setlist2.Song;

import importing.MediaImportHelper;

import app.sniff.AudioSniffer;

import java.io.IOException;

import logging.Logger;

import messaging.StatusHandler;



public final class MediaTask implements Runnable {

	public final int taskType;
	public final Object target;
	public final Object argument;
	public final Object extra;
	/**
	 * In type 0 this is the missing state the caller already holds for the song. In type 1 it
	 * forces the flag write even when nothing changed.
	 */
	public final boolean refresh;

	public MediaTask(AudioSniffer checker, String str, String str2, boolean z) {
		this.taskType = 0;
		this.target = checker;
		this.argument = str;
		this.extra = str2;
		this.refresh = z;
	}

	@Override
	public final void run() {
		Object extra = this.extra;
		boolean refresh = this.refresh;
		switch (this.taskType) {
			case 0:
				AudioSniffer checker = (AudioSniffer) this.target;
				checker.getClass();
				Uri uri = Uri.parse((String) this.argument);
				ContentResolver contentResolver = (ContentResolver) checker.contentResolver;
				boolean exists;
				try {
					AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
					if (descriptor != null) {
						descriptor.close();
					}
					// A null descriptor still counts as present; only an IOException or
					// SecurityException marks the file missing.
					exists = true;
				} catch (IOException | SecurityException e) {
					Logger.warn("doesFileExist -> false - exception=%s", e);
					exists = false;
				}
				boolean missing = !exists;
				String songUuid = (String) extra;
				Object[] objArr = new Object[3];
				objArr[0] = songUuid;
				objArr[1] = missing ? "missing" : "present";
				objArr[2] = missing != refresh ? "updated" : "no change";
				Logger.info("runCheck - ran check for songUuid=%s: %s (%s)", objArr);
				// Example: with refresh false and the file now missing, 472 is sent with the uuid.
				// With refresh true and the file present, 473 is sent. When the two values are
				// equal, nothing is sent.
				if (missing != refresh) {
					// 472 reports a missing file, 473 a present one
					((StatusHandler) checker.handler).obtainMessage(missing ? 472 : 473, songUuid).sendToTarget();
				}
				break;
			case 1:
				String uuid = (String) this.argument;
				String setlistUuid = (String) this.extra;
				ServicesModule servicesModule = ((MediaImportHelper) this.target).services;
				servicesModule.getClass();
				SetlistRealm setlistRealm = new SetlistRealm();
				setlistRealm.open();
				try {
					Song song = setlistRealm.getSongSync(uuid);
					if (song != null) {
						EmbeddedArtReader artReader = servicesModule.createTransferHelper();
						boolean hasEmbeddedArt = artReader.hasEmbeddedArt(Uri.parse(song.getFileUri()));
						// The reader is released right after its one query, before any write.
						artReader.release();
						// The flag is written when the stored value differs from the file, or
						// always when refresh is set. The write is queued with executeTransactionAsync,
						// and the setlist's preview covers are refilled after it.
						if (hasEmbeddedArt != song.hasAlbumArt() || refresh) {
							setlistRealm.realm.getClass();
							setlistRealm.realm.executeTransactionAsync(new SongFlagTransaction(1, uuid, hasEmbeddedArt), null, null);
							setlistRealm.refillPreviewSongs(setlistUuid);
						}
					} else {
						Logger.info("findAlbumArt - songUuid=%s - couldn't get song", uuid);
					}
					break;
				} finally {
					// The realm is closed on every path, including a missing song and the break
					// above, which runs this finally block first.
					setlistRealm.close();
				}
		}
	}

	public MediaTask(Object obj, Object obj2, boolean z, Object obj3, int i) {
		this.taskType = i;
		this.target = obj;
		this.argument = obj2;
		this.refresh = z;
		this.extra = obj3;
	}
}
