package app.setlist;

import androidx.lifecycle.Observer;

import app.di.provider.ServicesModule;

import androidx.paging.PagedListAdapter;

import images.ImageLoader2;

import io.realm.RealmObject;
import io.realm.RealmResults;

import logging.Logger;

import androidx.paging.PagedList;

import app.setlist2.Setlist;
import app.setlist2.Song;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import app.ui.song.EditSongFragment;
import app.ui.song.TransitionStartCallback;

/**
 * A single observer type serves several screens. kind decides how both data and target are cast,
 * so the wrong kind for a target fails with ClassCastException when data first changes.
 */
public final class ChangeObserver implements Observer {

    // kind selects the observed data and its target:
    // 0 -> Setlist -> SetlistFragment
    // 1 -> setlists -> setlists.SetlistFragment
    // 2 -> Song -> PlayerViewState
    // 3 -> PagedList -> PagedListAdapter
    // 4 -> setlist songs -> PlayerService
    // other -> Song -> EditSongFragment

    public final int kind;
    public final Object target;

    public ChangeObserver(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object data) {

        switch(kind) {
            case 0: {
                final Setlist setlist = (Setlist) data;
                final SetlistFragment setlistFragment = (SetlistFragment) target;

                // A null setlist is ignored, so the fragment keeps whatever it showed before.
                if (setlist != null) {
                    setlistFragment.onSetlistLoaded(setlist);
                }
                return;
            }

            case 1: {
                final RealmResults setlists = (RealmResults) data;
                final app.setlists.SetlistFragment setlistsFragment = (app.setlists.SetlistFragment) target;
                // Data is swapped in only when the adapter reports it invalid. The selection is
                // refreshed on every change either way.
                if (!setlistsFragment.masterAdapter.isDataValid()) {
                    setlistsFragment.masterAdapter.setItems(setlists);
                }
                setlistsFragment.refreshSelection();
                return;
            }

            case 3: {
                PagedList msg = (PagedList) data;
                ((PagedListAdapter) target).submitList(msg);
                return;
            }

            default: {
                final Song song5 = (Song) data;
                final EditSongFragment editSongFragment = (EditSongFragment) target;
                // The song must be non-null and pass both checks, otherwise the load failure is
                // reported. The fields are bound only when the first check holds; when it fails,
                // the method returns silently.
                if (song5 != null && (!song5.isLoaded() || RealmObject.isValid(song5))) {
                    if (song5.isLoaded()) {
                        editSongFragment.bindingAdapter.adapterDelegate = song5;

                        final String songName = song5.getTitle();
                        editSongFragment.bindingAdapter.leftPanelItems.set(songName);
                        final String songAuthor = song5.getArtist();
                        editSongFragment.bindingAdapter.rightPanelItems.set(songAuthor);
                        final ServicesModule services = RiffStudioApplication.instance.component;

                        ImageLoader2.load(services, song5, editSongFragment.layoutBinding.artworkView, new TransitionStartCallback(25, editSongFragment));
                    }
                    return;
                }
                Logger.report(ReportedException.withMessage("onCreate - couldn't load song with uuid = %s; song=%s", editSongFragment.songUuid, song5));
                editSongFragment.hideKeyboard(false);
                return;
            }
        }

    }
}
