/*
 * Receives results from the setlist dialogs and turns them into asynchronous Realm transactions on
 * the fragment's dispatcher. A confirmed delete looks up the one selected setlist, queues its
 * deletion by uuid, leaves selection mode and shows a toast with its title. Any other selection
 * count, or a position that resolves to no setlist, is reported through the logger instead.
 * onActionConfirmed queues a transaction built from the tag and key when action is 1, then closes
 * the action mode.
 */
package app.setlists;

import android.content.Context;
import android.view.ActionMode;
import android.widget.Toast;

import logging.Logger;
import app.setlist.SetlistTransaction;
import app.setlist2.BasicSetlist;
import app.setlist2.SetlistRealm;

import dialog.DialogResultListener;

import analytics.CallbackAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

public final class SetlistDialogListener implements DialogResultListener {
	public final SetlistFragment fragment;

	public SetlistDialogListener(SetlistFragment fragment) {
		this.fragment = fragment;
	}

	public void onActionConfirmed(String tag, String key, int action) {
		SetlistFragment fragment = this.fragment;
		if (action == 1) {
			SetlistRealm dispatcher = fragment.actionDispatcher;
			// The transaction is queued and runs later; no success or error callbacks are given.
			dispatcher.realm.executeTransactionAsync(new CallbackAdapter(tag, 24, key), null, null);
			ActionMode mode = fragment.actionMode;
			if (mode != null) {
				mode.finish();
			}
		}
	}

	@Override
	public void onResult(int resultCode, String id) {
		// Result code -1 is the one treated as confirmation; other codes and other dialog ids are
		// ignored.
		if ("DIALOG_ID_DELETE_SETLIST".equals(id) && resultCode == -1) {
			ArrayList positions = this.fragment.masterAdapter.selection.getSelectedPositions();
			// Exactly one setlist must be selected; zero or several are reported and nothing is
			// deleted.
			if (positions.size() != 1) {
				Logger.report(ReportedException.withMessage("Invalid number of setlists to remove: %d", positions.size()));
			} else {
				int pos = (Integer) positions.get(0);
				RealmResults results = (RealmResults) this.fragment.results.get();
				BasicSetlist setlist;
				// The results may be null or shorter than the stored position, so both are checked
				// before reading.
				if (results != null && pos >= 0 && pos < results.size()) {
					setlist = (BasicSetlist) results.get(pos);
				} else {
					setlist = null;
				}

				if (setlist == null) {
					Logger.report(ReportedException.withMessage("Can't determine find setlist to delete, at pos %d", positions.get(0)));
				} else {
					// Title and uuid are read from the setlist before the delete is dispatched.
					// Only these strings are used afterwards.
					String setlistTitle = setlist.getDisplayName();
					SetlistRealm dispatcher = this.fragment.actionDispatcher;
					String setlistUuid = setlist.getUuid();
					dispatcher.realm.executeTransactionAsync(new SetlistTransaction(setlistUuid, 1), null, null);
					// Selection is switched off on the adapter as well as the action mode being
					// finished.
					this.fragment.masterAdapter.setSelectionEnabled(false);
					ActionMode mode = this.fragment.actionMode;
					if (mode != null) {
						mode.finish();
					}
					Context context = this.fragment.getContext();
					Object[] args = {setlistTitle};
					// The title is passed as the single format argument of the message string.
					Toast.makeText(context, this.fragment.getResources().getString(2131951817, args), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
