/*
 * Moves the songs checked in a SetlistFragment's adapter into another setlist. It maps the
 * selected positions to song uuids, starts an async Realm transaction, finishes the action mode
 * and shows a toast. It relies on the fragment's setlist, adapter and store being initialized.
 */
package app.setlist;

import android.widget.Toast;

import java.util.ArrayList;

import logging.Logger;

import app.setlist2.InsertSetlistTransaction;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

public final class SelectionMover {

    public final SetlistFragment fragment;

    public SelectionMover(final SetlistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Moves selected songs of the current setlist to a given setlist.
     * @param targetSetlistUuid     UUID of the destination setlist.
     * @param targetSetlistTitle    Name of the destination setlist.
     * @param sourceSetlistUuid     request code; only 1 moves the songs.
     */
    public void moveSongs(final String targetSetlistUuid, final String targetSetlistTitle, final int sourceSetlistUuid) {
        // Any other request code returns without touching the selection or the store.
        if (sourceSetlistUuid == 1) {
            final ArrayList<Integer> selectedItems = fragment.setlistAdapter.selection.getSelectedPositions();
            if (selectedItems.isEmpty()) {
                Logger.report(ReportedException.withMessage("No song selected to move"));
            } else {
                final int songCount = fragment.setlist.getSongs().size();
                final ArrayList<String> itemsToMove = new ArrayList<>();
                for (Integer selectedItem : selectedItems) {
                    // Positions outside the current song list are dropped silently; for example,
                    // positions 1 and 4 in a three-song setlist move only one song.
                    if (selectedItem >= 0 && selectedItem < songCount) {
                        itemsToMove.add(((Song) fragment.setlist.getSongs().get(selectedItem)).getUuid());
                    }
                }

                final SetlistRealm setlistService = fragment.setlistStore;
                final String sourceSetlistUuid2 = fragment.setlist.getUuid();
                // The transaction runs asynchronously with no callbacks, so the action mode closes
                // and the toast shows before the write commits.
                setlistService.realm.executeTransactionAsync(new InsertSetlistTransaction(setlistService, sourceSetlistUuid2, targetSetlistUuid, itemsToMove, 0), null, null);
                fragment.finishActionMode();

                // The quantity string takes the number of uuids actually collected and the
                // destination title, so skipped positions are not counted.
                final String message = fragment.getResources().getQuantityString(2131820550, itemsToMove.size(), Integer.valueOf(itemsToMove.size()), targetSetlistTitle);
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
