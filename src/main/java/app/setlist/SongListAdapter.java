/*
 * Lists a setlist's songs on top of SelectionState, supplying the item and empty layouts and
 * SongLabelFormatter holders. It attaches Realm change listeners, which only work on RealmList.
 * Binding a row pushes the song's checked, highlighted, playing and error state and a transition
 * name into the holder. Each bind also starts a background audio scan through the fragment's
 * AudioSniffer for any song uuid not already requested.
 */
package app.setlist;

import adapter.SelectionChangeListener;
import adapter.SelectionState;

import android.content.Context;
import android.util.SparseBooleanArray;

import androidx.annotation.LayoutRes;

import app.sniff.AudioSniffer;


import app.infra.CachingResourceWrapper;

import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import media.library.MediaTask;

import app.setlist2.Song;

import playback.PlayerStatusEvent;

public final class SongListAdapter extends SelectionState {

    public final SetlistFragment fragment;
    /**
     * Returned by isSelectionEnabled, so it controls whether the base class treats rows as
     * selectable.
     */
    public boolean selectionMode;

    public int lastSelectedPosition = -1;
    /**
     * -1 matches no row, since adapter positions start at 0.
     */
    public int highlightedPosition = -1;

    public SongListAdapter(final Context context, final SetlistFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @LayoutRes
    @Override
    public final int getLayoutId() {
        return 2131558472;
    }

    @LayoutRes
    @Override
    public final int getNoSelectionLayoutId() {
        return 2131558471;
    }

    @Override
    public final CachingResourceWrapper createItemHolder() {
        return new SongLabelFormatter(context, fragment);
    }

    /**
     * Casts to RealmList, so passing any other OrderedRealmCollection, such as RealmResults,
     * throws ClassCastException.
     */
    @Override
    public final void addChangeListener(final OrderedRealmCollection songs, final OrderedRealmCollectionChangeListener listener) {
        final RealmList songsSet = (RealmList) songs;
        songsSet.addChangeListener(listener);
    }

    /**
     * The listener must be the same OrderedRealmCollectionChangeListener that was added, or the
     * cast or the removal fails to match.
     */
    @Override
    public final void removeChangeListener(final OrderedRealmCollection songs, final SelectionChangeListener changeListener) {
        final RealmList songsSet = (RealmList) songs;
        songsSet.removeChangeListener((OrderedRealmCollectionChangeListener) changeListener);
    }

    @Override
    public final boolean isSelectionEnabled() {
        return selectionMode;
    }

    @Override
    public final void bindItem(final CachingResourceWrapper baseHolder, final Object item, final int position) {
        final Song song = (Song) item;
        final SongLabelFormatter holder = (SongLabelFormatter) baseHolder;
        holder.item = song;
        holder.notifyChange();
        // Unchecked positions default to false.
        final boolean isSelected = ((SparseBooleanArray) selection.checkedItems).get(position, false);
        holder.locked.set(isSelected);
        holder.notifyPropertyChanged(13);

        holder.highlighted = this.highlightedPosition == position;
        holder.notifyPropertyChanged(13);

        final PlayerStatusEvent currentSong = fragment.currentSong;
        final String currentSongUuid = currentSong != null ? currentSong.getSongUuid() : null;
        // Rows are matched by uuid against the fragment's current song; with no current song, no
        // row is marked.
        final boolean isPlaying = currentSongUuid != null && currentSongUuid.equals(song.getUuid());
        holder.active.set(isPlaying);

        final boolean songHasErrors = song.hasErrors();
        holder.favorite.set(songHasErrors);

        // The transition name is formatted with the position, so each visible row gets a different
        // name.
        final String label = context.getString(2131952118, position);
        holder.transitionName.set(label);

        // Starts a background scan for each song only once.
        final AudioSniffer audioSniffer = fragment.audioSniffer;
        final String uuid = song.getUuid();
        final String path = song.getPath();
        // The uuid is recorded after submitting, so rebinding the same song after a scroll or
        // change notification finds it and skips the scan.
        final HashSet<String> requestedUuids = (HashSet<String>) audioSniffer.pending;
        if (!requestedUuids.contains(uuid)) {
            ((ExecutorService) audioSniffer.worker).submit(new MediaTask(audioSniffer, path, uuid, songHasErrors));
            requestedUuids.add(uuid);
        }
    }

}
