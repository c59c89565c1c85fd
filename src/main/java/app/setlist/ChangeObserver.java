/*
 * Forwards each emitted value to a single target picked by kind: for most kinds it hands the value
 * to a fragment, view state or adapter, or just re-notifies bindings. Kind 4 does more work: it
 * rebuilds the player's queue from a setlist's songs and reconciles it with the
 * PlaybackController. On the first queue it picks an initial item and starts playback. On later
 * updates it swaps the queue, refreshes the navigator, and plays the first item or stops if the
 * current song is gone. target must be the class its kind expects, or onChanged throws
 * ClassCastException.
 */
package app.setlist;

import android.text.TextUtils;

import items.BookmarkItem;
import items.SongItem;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import lists.BookmarkList;

import net.ralvivik.riffstudio.player.PlayerService;

import playback.PlaybackController;

import app.player.PlayerViewState;

import scheduler.PlaybackScheduler;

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

public final class ChangeObserver implements Observer {

    // kind selects the observed data and its target:
    // 0 -> Setlist -> SetlistFragment
    // 1 -> setlists -> setlists.SetlistFragment
    // 2 -> Song -> PlayerViewState
    // 3 -> PagedList -> PagedListAdapter
    // 4 -> setlist songs -> PlayerService
    // other -> Song -> EditSongFragment

    public final int kind;
    /**
     * Typed as Object because each kind casts it to a different class inside onChanged.
     */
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

                // Null emissions are ignored, so the fragment keeps the setlist it last loaded.
                if (setlist != null) {
                    setlistFragment.onSetlistLoaded(setlist);
                }
                return;
            }

            case 1: {
                final RealmResults setlists = (RealmResults) data;
                final app.setlists.SetlistFragment setlistsFragment = (app.setlists.SetlistFragment) target;
                // Results are passed to the adapter only while it reports no valid data; later
                // emissions only refresh the selection against what the adapter already holds.
                if (!setlistsFragment.masterAdapter.isDataValid()) {
                    setlistsFragment.masterAdapter.setItems(setlists);
                }
                setlistsFragment.refreshSelection();
                return;
            }

            case 2: {
                final Song song = (Song) data;
                final PlayerViewState state = (PlayerViewState) target;
                // The song value is never read; any change just re-notifies five bound properties
                // of the view state.
                state.notifyPropertyChanged(25);
                state.notifyPropertyChanged(26);
                state.notifyPropertyChanged(3);
                state.notifyPropertyChanged(17);
                state.notifyPropertyChanged(27);
                return;
            }

            case 3: {
                PagedList msg = (PagedList) data;
                ((PagedListAdapter) target).submitList(msg);
                return;
            }

            case 4: {
                final RealmList setlistSongs = (RealmList) data;

                final PlayerService playerService = (PlayerService) target;
                Logger.debug("setlistObserver.onChanged - setlistSongs=%s", setlistSongs);

                // This local shadows the field; it stays null when the emitted list is null, which
                // stops the player below.
                BookmarkList target = null;
                if (setlistSongs != null) {
                    String setlistName = playerService.songUuid;
                    ArrayList<BookmarkItem> bookmarks = new ArrayList<>();
                    int position = 0;
                    for (final Song song : (Iterable<Song>) setlistSongs) {
                        // Songs with errors are skipped and position advances only for songs kept,
                        // so queue indices stay contiguous. For example, songs A, B with errors,
                        // and C give A index 0 and C index 1.
                        if (!song.hasErrors()) {
                            // Float.MIN_VALUE marks an unset start or end, and either one then
                            // defaults to 1.
                            float start = 1, end = 1;
                            if (song.getStart() != Float.MIN_VALUE) {
                                start = song.getStart();
                            }
                            if (song.getEnd() != Float.MIN_VALUE) {
                                end = song.getEnd();
                            }
                            String title;
                            // A null or empty title falls back to a string resource.
                            if (!TextUtils.isEmpty(song.getTitle())) {
                                title = song.getTitle();
                            } else {
                                title = playerService.getString(2131952125);
                            }
                            if (!TextUtils.isEmpty(song.getArtist())) {
                                song.getArtist();
                            } else {
                                playerService.getString(2131952123);
                            }
                            final String uuid = song.getUuid();
                            String uri = song.getPath();
                            int duration = song.getDuration();
                            song.getDescription();
                            song.getCustomMetadata();
                            bookmarks.add(new SongItem(uuid, position++, uri, title, duration, start, end));
                        }
                    }
                    target = new BookmarkList(setlistName, bookmarks);
                }

                final PlaybackScheduler playbackScheduler = playerService.scheduler;
                final PlaybackController controller = (PlaybackController) playbackScheduler.controller;
                if (target == null) {
                    controller.player.player.stop();
                } else {
                    // A controller with no queue yet means this is the first load, so an initial
                    // item is picked and playback starts according to the scheduler's autoPlay
                    // flag.
                    if (controller.bookmarkList == null) {
                        final boolean autoPlay = playbackScheduler.autoPlay;
                        final String initialItemUuid = (String) playbackScheduler.initialItemUuid;
                        Logger.debug(
                                "continueLoad - mediaQueue=%s, initialItemUuid=%s, autoPlay=%b",
                                target,
                                initialItemUuid,
                                autoPlay);
                        controller.bookmarkList = target;
                        final BookmarkItem initialItem;
                        // The INITIAL_ITEM_UUID_FIRST value selects the first item; any other
                        // value is looked up as an item uuid.
                        if ("INITIAL_ITEM_UUID_FIRST".equals(initialItemUuid)) {
                            initialItem = target.getItem(0);
                        } else {
                            initialItem = target.findItem(initialItemUuid);
                        }
                        // An unknown initial uuid is reported, the player is stopped and the
                        // controller is marked stopped.
                        if (initialItem == null) {
                            Logger.report(ReportedException.withMessage("continueLoad - invalid initialItemUuid=%s - STOPPING", initialItemUuid));
                            controller.player.player.stop();
                            controller.stopped = true;
                        } else {
                            final SongItem initialBookmark = (SongItem) initialItem;
                            BookmarkList currentQueue;
                            // bookmarkList was assigned just above, so only connected decides this
                            // branch. A connected controller gets the queue size and start index,
                            // for example update(5, 2) for five items starting at index 2.
                            // Otherwise the navigator is reset with update(0, -1).
                            if (controller.connected && (currentQueue = controller.bookmarkList) != null) {
                                controller.navigator.update(((List) currentQueue.items).size(), initialBookmark.index);
                            } else {
                                controller.navigator.update(0, -1);
                            }
                            controller.playItem(initialBookmark.uuid, autoPlay);
                        }
                    } else {
                        // A later emission replaces the queue while keeping the current item if it
                        // is still present.
                        Logger.debug("onPlaylistUpdated - mediaQueue=%s", target);
                        controller.bookmarkList = target;
                        if (controller.connected) {
                            BookmarkItem currentItem = controller.currentItem;
                            int currentWindowIndex;
                            // -1 stands for no current item, matching the reset value used when
                            // disconnected.
                            currentWindowIndex = currentItem != null ? ((SongItem) currentItem).index : -1;
                            if (controller.connected) {
                                controller.navigator.update(((List) target.items).size(), currentWindowIndex);
                            } else {
                                controller.navigator.update(0, -1);
                            }
                        } else {
                            controller.navigator.update(0, -1);
                        }
                        final BookmarkItem currentItem = controller.currentItem;
                        // The current item is no longer in the queue: play the first item or stop.
                        if (currentItem != null
                                && (controller.currentItem =
                                controller.bookmarkList.findItem(((SongItem) currentItem).uuid))
                                == null) {
                            if (((List) controller.bookmarkList.items).size() > 0) {
                                controller.playItem(((SongItem) controller.bookmarkList.getItem(0)).uuid, false);
                            } else {
                                controller.player.player.stop();
                                controller.stopped = true;
                            }
                        }
                    }
                }
                return;
            }

            default: {
                final Song song5 = (Song) data;
                final EditSongFragment editSongFragment = (EditSongFragment) target;
                // A song that is not loaded yet passes this check but binds nothing, so the next
                // emission binds it. A null song, or a loaded song that is no longer valid, falls
                // through to the failure path.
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
                // The failure report carries the uuid the fragment asked for along with the
                // emitted value.
                Logger.report(ReportedException.withMessage("onCreate - couldn't load song with uuid = %s; song=%s", editSongFragment.songUuid, song5));
                editSongFragment.hideKeyboard(false);
                return;
            }
        }

    }
}
