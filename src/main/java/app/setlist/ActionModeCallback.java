/*
 * Drives the contextual action bar for two list screens, choosing behaviour by kind: 0 serves a
 * single setlist's song list, and any other value serves the list of setlists. onCreateActionMode
 * inflates the menu for the kind. onPrepareActionMode shows or hides items from the current
 * selection. onActionItemClicked runs the chosen action against the owner fragment's adapter
 * selection and data. onDestroyActionMode drops the owner's actionMode reference and clears its
 * selection. Every callback casts owner to the fragment class for the kind, so a mismatched kind
 * and owner throws ClassCastException on first use.
 */
package app.setlist;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import base.ActivityBase;
import base.BaseFragment;

import androidx.core.content.ContextCompat;

import dialog.ConfirmDialogFragment;
import dialog.RenameSetlistDialogFragment;

import app.export.ExportProgressNotifier;

import androidx.fragment.app.FragmentManager;

import io.realm.RealmResults;

import java.util.ArrayList;

import logging.Logger;

import app.setlist2.BasicSetlist;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.editsong.EditSongActivity;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import app.songs.dialog.SetlistPickerDialogFragment;

import transactions.RemoveSongsTransaction;

public final class ActionModeCallback
        implements ActionMode.Callback {


    /**
     * 0 means owner is app.setlist.SetlistFragment; any other value means
     * app.setlists.SetlistFragment.
     */
    public final int kind;
    public final BaseFragment owner;

    public ActionModeCallback(final BaseFragment target, final int kind) {
        this.kind = kind;
        this.owner = target;
    }

    /**
     * Returns true when the item was handled and false for ids not listed for the kind, which
     * leaves the click to other handlers. Only the kind 0 actions log an analytics event, and they
     * log it before validating the selection.
     */
    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        switch (kind) {
            case 0: {
                final SetlistFragment fragment = (SetlistFragment) owner;
                switch (item.getItemId()) {
                    case R.id.action_edit_song: {
                        fragment.analytics.logEvent("cie_setlist_optionEditSong");
                        // Editing needs exactly one selected position; zero or several is reported
                        // as an error and no screen opens.
                        final ArrayList<Integer> selectedItems1 = fragment.setlistAdapter.selection.getSelectedPositions();
                        if (selectedItems1.size() != 1) {
                            Logger.report(ReportedException.withMessage("No song selected to edit"));
                        } else {
                            final int adapterPosition = (Integer) selectedItems1.get(0);
                            // The row view is looked up only to supply a shared-element container;
                            // for a row scrolled off screen findViewByPosition returns null, and
                            // the activity is launched with a null container.
                            final View itemView = fragment.binding.recyclerView.getLayoutManager().findViewByPosition(adapterPosition);
                            final View container = itemView != null ? itemView.findViewById(R.id.container) : null;
                            // Adapter positions index the setlist's song list directly, so the
                            // selection positions must match getSongs() order.
                            final Song song = (Song) fragment.setlist.getSongs().get(adapterPosition);
                            EditSongActivity.launch((ActivityBase) fragment.getActivity(), song.getUuid(), container);
                        }
                        break;
                    }
                    case R.id.action_export_song: {
                        fragment.analytics.logEvent("cie_setlist_optionExportSong");
                        //hm... check for storage permission.
                        final ExportProgressNotifier manager = fragment.exportManager;
                        // From API 29 the permission is not checked and the export starts at once.
                        // Below 29 it starts unless the permission is denied (-1 is
                        // PERMISSION_DENIED); otherwise the permission is requested instead.
                        if ((Build.VERSION.SDK_INT >= 29)
                                || ContextCompat.checkSelfPermission(manager.context, "android.permission.WRITE_EXTERNAL_STORAGE")
                                != -1) {
                            fragment.exportSelectedSong();
                        } else {
                            if (Build.VERSION.SDK_INT >= 29) {
                                throw new IllegalStateException("From Android 10 / Q / API 29 WRITE_EXTERNAL_STORAGE does not exist");
                            }
                            final String[] permissions1 = {"android.permission.WRITE_EXTERNAL_STORAGE"};

                            if (fragment.getHost() == null) {
                                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                            }
                            final FragmentManager mg = fragment.getParentFragmentManager();
                            if (mg != null) {
                                // Request code 100: the fragment's permission-result handling has
                                // to use the same code to continue the export once the user grants
                                // access.
                                fragment.requestPermissions(permissions1, 100);
                            }
                        }
                        break;
                    }
                    case R.id.action_move_song: {
                        fragment.analytics.logEvent("cie_setlist_optionMoveSongs");
                        final String sourceUuid = fragment.setlist.getUuid();
                        final Bundle args = new Bundle();
                        args.putString("ARG_SOURCE_SETLIST_UUID", sourceUuid);

                        SetlistPickerDialogFragment dialogFragment;
                        dialogFragment = new SetlistPickerDialogFragment();

                        dialogFragment.setArguments(args);
                        // Unlike remove, the action mode stays open here, so the selected
                        // positions are still in the adapter while the picker is showing.
                        dialogFragment.show(fragment.getChildFragmentManager(), "DIALOG_ID_MOVE_SONGS");
                        break;
                    }
                    case R.id.action_remove_song: {
                        fragment.analytics.logEvent("cie_setlist_optionRemoveSongs");
                        final ArrayList<Integer> selected = fragment.setlistAdapter.selection.getSelectedPositions();
                        if (selected.isEmpty()) {
                            Logger.report(ReportedException.withMessage("No songs selected to remove"));
                        } else {
                            final SetlistRealm setlistStore = fragment.setlistStore;
                            // The removal runs asynchronously with no success or error callbacks.
                            // The selection is cleared and the mode finished at once, before the
                            // write commits, and the toast count comes from the selection size,
                            // not from rows actually removed.
                            final RemoveSongsTransaction action = new RemoveSongsTransaction(setlistStore, fragment.setlist.getUuid(), selected, 9);
                            setlistStore.realm.executeTransactionAsync(action, null, null);
                            fragment.setlistAdapter.clearSelection(false);
                            fragment.finishActionMode();
                            // Quantity string chosen and formatted by the count; for example, 3
                            // selected songs picks the plural form for 3 and inserts 3.
                            final String message = fragment.getResources().getQuantityString(2131820551, selected.size(), Integer.valueOf(selected.size()));
                            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
            default: {
                final app.setlists.SetlistFragment setlistsFragment = (app.setlists.SetlistFragment) owner;
                switch (item.getItemId()) {
                    case R.id.action_rename: {
                        // Both setlist actions do nothing while the fragment is detached, because
                        // getString and getChildFragmentManager need an attached fragment.
                        if (setlistsFragment.isAdded()) {
                            final ArrayList<Integer> selected = setlistsFragment.masterAdapter.selection.getSelectedPositions();
                            if (selected.size() != 1) {
                                Logger.report(ReportedException.withMessage("Invalid number of setlists to rename: %d", selected.size()));
                            } else {
                                int index = (Integer) selected.get(0);
                                // The selected index is checked against the current results, since
                                // they may be null or shorter than the selection; an index out of
                                // range is reported rather than thrown.
                                final RealmResults setlists = (RealmResults) setlistsFragment.results.getValue();
                                BasicSetlist setlist = null;
                                if (setlists != null && index >= 0 && index < setlists.size()) {
                                    setlist = (BasicSetlist) setlists.get(index);
                                }
                                if (setlist == null) {
                                    Logger.report(ReportedException.withMessage("Can't find setlist to rename, at pos %d", selected.get(0)));
                                } else {
                                    final String uuid = setlist.getUuid();
                                    final String currentTitle = setlist.getName();

                                    Bundle args = new Bundle();
                                    args.putString("ARG_SETLIST_UUID", uuid);
                                    args.putString("ARG_CURRENT_NAME", currentTitle);

                                    RenameSetlistDialogFragment dialogFragment;
                                    dialogFragment = new RenameSetlistDialogFragment();

                                    dialogFragment.setArguments(args);
                                    dialogFragment.show(setlistsFragment.getChildFragmentManager(), "DIALOG_ID_RENAME_SETLIST");
                                }
                            }
                        }
                        break;
                    }
                    case R.id.action_delete:
                        if (setlistsFragment.isAdded()) {
                            // Nothing is deleted here; this only shows a confirmation dialog,
                            // identified by DIALOG_ID_DELETE_SETLIST and shown under the tag read
                            // back from its ARG_ID argument.
                            final ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                                    "DIALOG_ID_DELETE_SETLIST",
                                    setlistsFragment.getString(2131951818),
                                    setlistsFragment.getString(2131951815),
                                    setlistsFragment.getString(2131951814),
                                    setlistsFragment.getString(2131951770));
                            final FragmentManager dialogFragmentManager = setlistsFragment.getChildFragmentManager();
                            if (dialogFragmentManager != null)
                                dialogFragment.show(dialogFragmentManager, dialogFragment.requireArguments().getString("ARG_ID"));
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }

    }

    /**
     * Inflates one of two menu resources by kind and always returns true, so the mode is always
     * allowed to start.
     */
    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        switch(kind){
            case 0:
                mode.getMenuInflater().inflate(2131689474, menu);
                break;
            default:
                mode.getMenuInflater().inflate(2131689472, menu);
        }
        return true;
    }

    /**
     * Runs however the mode ends, including the back button or a finishActionMode call. The owner
     * stops holding the finished mode, and all checked rows are cleared.
     */
    @Override
    public final void onDestroyActionMode(final ActionMode mode) {
        switch(kind){
            case 0:
                ((SetlistFragment)owner).actionMode = null;
                ((SetlistFragment)owner).setlistAdapter.clearSelection(true);
                return;
            default:
                ((app.setlists.SetlistFragment)owner).actionMode = null;
                ((app.setlists.SetlistFragment)owner).masterAdapter.clearSelection(true);
        }
    }

    /**
     * For kind 0 it returns false, leaving the menu untouched, until the setlist has loaded.
     */
    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        switch(kind) {
            case 0:
                final Setlist setlist = ((SetlistFragment)owner).setlist;
                if (setlist != null) {
                    MenuItem exportMenuItem = menu.findItem(R.id.action_export_song);
                    MenuItem editMenuItem = menu.findItem(R.id.action_edit_song);
                    // Edit and export appear only when exactly one song is checked and that song
                    // has no errors. One checked song whose hasErrors() is true hides both, and so
                    // do two checked songs.
                    if (((SparseBooleanArray) ((SetlistFragment)owner).setlistAdapter.selection.checkedItems).size() == 1) {
                        final int item = (Integer) ((SetlistFragment)owner).setlistAdapter.selection.getSelectedPositions().get(0);
                        Song song = (Song) setlist.getSongs().get(item);
                        final boolean notCorrupt = !song.hasErrors();
                        exportMenuItem.setVisible(notCorrupt);
                        editMenuItem.setVisible(notCorrupt);
                    } else {
                        exportMenuItem.setVisible(false);
                        editMenuItem.setVisible(false);
                    }
                    final MenuItem moveItem = menu.findItem(R.id.action_move_song);
                    moveItem.setVisible(((SetlistFragment)owner).setlistObserver.count > 1);
                    return true;
                }
                return false;
            default:
                // This branch returns true without any loaded-data check; with a count of 1 or
                // less the delete item is hidden.
                menu.findItem(R.id.action_delete).setVisible(((app.setlists.SetlistFragment)owner).selectedPosition.count > 1);
                return true;
        }
    }

}
