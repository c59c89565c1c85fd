/*
 * Runs the player screen and mirrors playback into the UI. It binds to PlayerService in onAttach
 * and unbinds in onDetach. While a PlaybackController is set, it pushes playback status, position,
 * loop points, bookmarks and the active song into PlayerViewState and the waveform pager.
 * Event-bus handlers, registered in onCreate and unregistered in onDestroy, drive most updates:
 * PlayerStatusEvent handles song changes and BookmarkChangeEvent animates waveform markers. inject
 * must run before onCreate, because onCreate already uses songRepository, audioSessionManager and
 * eventBus.
 */
package app.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import analytics.Analytics;
import analytics.MainRunnable;

import app.di.provider.ServicesModule;
import app.dispatch.TransposeTask;
import app.infra.EventBusWrapper;

import app.setlist2.SetlistRealm;
import app.setlist2.SetlistDbManager;
import app.setlist2.Song;

import app.ui.binding.PlayerFragmentBinding;
import app.valueinput.ValueInputDialogFragment;

import base.BaseFragment;

import config.SettingsChangedEvent;

import dialog.ConfirmDialogFragment;

import org.greenrobot.eventbus.Subscribe;

import events.AdjustEvent;

import hover.HoverRunningEvent;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import lists.BookmarkList;

import logging.Logger;

import items.BookmarkItem;
import items.SongItem;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.main.player.ui.waveform.WorkspacePager;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;
import net.ralvivik.riffstudio.player.PlayerService;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import playback.Bookmark;
import playback.LooperInfo;
import playback.PlaybackController;
import playback.PlayerActionEvent;
import playback.PlayerStatusEvent;

import preferences.PreferenceStore;

import anim.AnimationUpdateListener;
import overlays.BookmarkState;
import markers.MarkerMoveListener;
import overlays.OverlayState;

import provider.WaveformDataProvider;

import tasks.SpeedChangeTransaction;

import waveform.BookmarkChangeEvent;
import waveform.WaveformRefreshEvent;

public class PlayerFragment extends BaseFragment implements AdjustListener {

    /**
     * Bundle key under which editingBookmarkId survives recreation.
     */
    private static final String STATE_EDITING_BOOKMARK_ID = "STATE_EDITING_BOOKMARK_ID";

    /**
     * These four service fields are filled in by inject. songRepository is the only one built here
     * rather than taken from a provider.
     */
    public EventBusWrapper eventBus;
    public SetlistRealm songRepository;
    public SetlistDbManager audioSessionManager;
    public PreferenceStore settings;

    /**
     * Null until onCreateView runs, so the event handlers that touch views check it first.
     */
    public PlayerFragmentBinding binding;
    public PlayerViewState viewState;

    /**
     * Non-null while a bookmark is being edited. clearEditingMode resets it together with the
     * controls and the overlay, and onSaveInstanceState persists it.
     */
    public String editingBookmarkId;

    /**
     * When set, the next onWaveformScrubEnd clears it and resumes playback if the player is not
     * already playing.
     */
    public boolean isScrubbing;

    /**
     * Null until assigned from outside this class and reset in onDetach. Every reader here checks
     * it for null before use.
     */
    public PlaybackController playbackController;

    /**
     * The same instance is needed for bindService in onAttach and for unbindService in onDetach.
     */
    public final PlayerServiceConnection serviceConnection = new PlayerServiceConnection(0, this);
    /**
     * Frame callback for waveform auto scroll. Its scheduled flag lets updateAutoScroll post it at
     * most once and remove it only when it is posted.
     */
    public final FrameCallbackLoop autoScrollCallback = new FrameCallbackLoop(this);

    public final WaveformDataProvider waveformDataProvider = new WaveformDataProvider(this);
    /**
     * Assigned in the constructor because registerForActivityResult must be called before the
     * fragment is created. The result is only logged.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher;

    public PlayerFragment() {
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> Logger.log("notificationPermission - granted=%b", granted));
    }

    /**
     * Acts only when a valid active song exists and the fragment is added. The Realm change is
     * written only when unlock is true, but the AdjustEvent is posted either way. For a transpose,
     * factor is rounded to whole semitones, so 2.6 becomes 3. For speed, factor is stored as
     * given. Both writes run as async transactions without callbacks.
     */
    public final void dispatchAdjust(int property, float factor, boolean unlock) {
        Song activeSong = viewState.isSongActive() ?
                (Song)viewState.activeSongLiveData.getValue() : null;
        if (activeSong != null && isAdded()) {
            String songUuid = activeSong.getUuid();

            if (unlock) {
                // property 0 transposes, property 1 changes the speed
                if (property == 0) {
                    int semitones = Math.round(factor);
                    songRepository.realm.executeTransactionAsync(new TransposeTask(songUuid, semitones, 3), null, null);

                } else if (property == 1) {
                    songRepository.realm.executeTransactionAsync(new SpeedChangeTransaction(songUuid, factor), null, null);
                }
            }
            eventBus.post(new AdjustEvent(songUuid, property, factor));
        }
    }

    /**
     * Seeks to the current item's duration times the pager offset, so a duration of 180000 at
     * offset 0.25 seeks to 45000. If a scrub was flagged, playback restarts only when the player
     * is stopped. The analytics event is logged whenever a controller exists, even if there is no
     * current item.
     */
    public final void onWaveformScrubEnd() {
        PlaybackController controller = playbackController;
        if (controller != null) {
            final float offset = binding.workspacePager.getPlaybackOffset();
            BookmarkItem item = controller.currentItem;
            if (item != null) {
                controller.seekTo((long)(((SongItem) item).duration * offset));
            }
            if (isScrubbing) {
                isScrubbing = false;
                Logger.log("play");
                if (!playbackController.player.isPlaying()) {
                    playbackController.startPlayback();
                }
            }
            analytics.logEvent("cie_player_waveformScrub");
        }
    }

    public final void updateWaveformPosition() {
        if (playbackController != null) {
            updatePlaybackOffset();
        }
    }

    /**
     * Offset is the player position divided by the item duration, computed in float, so position
     * 30000 of 120000 gives 0.25. While no item is loaded or the controller is still preparing,
     * the offset is forced to 0.
     */
    public final void updatePlaybackOffset() {
        PlaybackController controller = playbackController;
        if (controller != null) {
            final float offset = controller.currentItem != null && !controller.preparing ?
                (float)controller.player.getPosition() / ((SongItem)controller.currentItem).duration :
                0.0f;
            binding.workspacePager.setPlaybackOffset(offset);
        }
    }

    /**
     * Reads the looper target and shares it with the pager and viewState, then syncs the
     * per-marker loopPoint flags on the active overlay.
     */
    public final void updateLoopPoints() {
        PlaybackController controller = playbackController;
        if (controller != null) {
            LooperInfo looperInfo = (LooperInfo) controller.looper.target;
            binding.workspacePager.setLooperInfo(looperInfo);
            viewState.looperInfo = looperInfo;
            viewState.notifyPropertyChanged(14);
            viewState.notifyPropertyChanged(4);
            viewState.notifyPropertyChanged(22);

            String startPoint = looperInfo.start != null ? looperInfo.start.uuid : null;
            String endPoint = looperInfo.end != null ? looperInfo.end.uuid : null;
            // With neither loop end set, every marker's loopPoint flag is cleared and the overlay
            // redraws. Otherwise only the ends that are set get marked, and other markers are left
            // as they are.
            if (startPoint == null && endPoint == null) {
                WaveformOverlay waveformOverlay = binding.workspacePager.getActiveWorkspace().getWaveformOverlay();
                Iterator iterator = waveformOverlay.state.items.values().iterator();
                while (iterator.hasNext()) {
                    ((BookmarkState) iterator.next()).loopPoint = false;
                }
                waveformOverlay.invalidate();
            } else {
                if (startPoint != null) {
                    binding.workspacePager.getActiveWorkspace().getWaveformOverlay().setLoopPoint(startPoint);
                }
                if (endPoint != null) {
                    binding.workspacePager.getActiveWorkspace().getWaveformOverlay().setLoopPoint(endPoint);
                }
            }
        }
    }

    /**
     * Copies the controller's playback mode into viewState so the bound views refresh.
     */
    public final void updatePlaybackState() {
        PlaybackController controller = playbackController;
        if (controller != null) {
            viewState.playerMode = controller.playbackMode;
            viewState.notifyPropertyChanged(20);
            viewState.notifyPropertyChanged(21);
        }
    }

    /**
     * Auto scroll runs only while the controller state is 1, the fragment is resumed and the
     * player bottom sheet is neither collapsed nor hidden. The pager is told the on-screen part
     * separately, so it still learns visibility when playback is paused.
     */
    public final void updateAutoScroll() {
        int sheetState = ((RiffStudioActivity)requireActivity()).getPlayerBottomSheetState();
        boolean onScreen = isResumed() &&
            sheetState != BottomSheetBehavior.STATE_COLLAPSED &&
            sheetState != BottomSheetBehavior.STATE_HIDDEN;
        // status 1 means playing
        boolean enable = playbackController != null &&
                playbackController.state == 1 &&
                onScreen;
        binding.workspacePager.setOnScreen(onScreen);
        if (enable && !autoScrollCallback.scheduled) {
            Logger.log("waveformAutoScrollCheck - auto scroll start");
            autoScrollCallback.scheduled = true;
            autoScrollCallback.choreographer.postFrameCallback(autoScrollCallback);
        } else if (!enable && autoScrollCallback.scheduled) {
            Logger.log("waveformAutoScrollCheck - auto scroll end");
            autoScrollCallback.choreographer.removeFrameCallback(autoScrollCallback);
            autoScrollCallback.scheduled = false;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Logger.log("onAttach - calling bindService()");
        Intent i = new Intent(context, PlayerService.class);
        context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof ConfirmDialogFragment) {
            ((ConfirmDialogFragment)childFragment).resultListener = new DialogResultHandler(this);
        } else if (childFragment instanceof ValueInputDialogFragment) {
            ((ValueInputDialogFragment)childFragment).resultHandler = new DialogResultHandler(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewState = new PlayerViewState(requireContext(), this);
        viewState.hoverServiceActive = HoverPlayerService.isRunning;
        viewState.notifyPropertyChanged(12);
        viewState.notifyPropertyChanged(11);
        RiffStudioActivity activity = (RiffStudioActivity)requireActivity();
        // The activity's pending value is taken and cleared, so it is consumed by only one
        // fragment creation.
        WindowInsetsCompat extras = activity.ownerHelper;
        activity.ownerHelper = null;
        if (extras != null) {
            viewState.audioSessionId = extras.getInsets(7).top;
            viewState.notifyPropertyChanged(2);
            viewState.notifyPropertyChanged(35);
        }
        songRepository.open();
        audioSessionManager.open();
        // Registered here and unregistered in onDestroy.
        eventBus.register(this);
        // On recreation this restores the bookmark that was being edited, without touching the
        // views yet.
        if (savedInstanceState != null) {
            editingBookmarkId = savedInstanceState.getString(STATE_EDITING_BOOKMARK_ID);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-read on resume as well as on each SettingsChangedEvent.
        binding.expandedLayout.setKeepScreenOn(settings.sharedPreferences.getBoolean("KEEP_SCREEN_ON", true));
        // Visible to the user from here on (isResumed), so auto scroll is re-evaluated.
        updateAutoScroll();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (PlayerFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false);
        binding.setViewState(viewState);
        WorkspacePager workspacePager = binding.workspacePager;
        ControllerCallbacks scrollOffsetListener = new ControllerCallbacks(0, this);
        Logger.log("addScrollOffsetForActiveSongChangedListener");
        workspacePager.binding.workspace.binding.scrollView.scrollListeners.add(scrollOffsetListener);
        binding.workspacePager.setTimeIndicatorBar(binding.timeIndicatorBar);
        binding.workspacePager.setWaveformDataProvider(waveformDataProvider);
        binding.workspacePager.setZoomLevel(settings.sharedPreferences.getInt("OTHER_WAVEFORM_ZOOM_LEVEL", 1));
        binding.workspacePager.setBookmarkMoveInterval(settings.sharedPreferences.getInt("BOOKMARK_MOVE_INTERVAL", 50));
        binding.workspacePager.setBookmarkTappedListener(new DialogResultHandler(this));
        int mode = settings.getInterfaceMode();
        binding.controls.setInterfaceMode(mode);
        binding.workspacePager.setInterfaceMode(mode);
        binding.expandedLayout.setKeepScreenOn(settings.sharedPreferences.getBoolean("KEEP_SCREEN_ON", true));
        binding.viewPager.setPageTransformer(false, new FadePageTransformer());
        binding.pageOne.pitchSelector.setAdjustListener(this);
        binding.pageOne.speedSelector.setAdjustListener(this);
        viewState.setVolume(((RiffStudioActivity)requireActivity()).getPlayerBottomSheetState() ==
            BottomSheetBehavior.STATE_EXPANDED ? 1.0F : 0.0F);
        viewState.zoomLevel = settings.sharedPreferences.getInt("OTHER_WAVEFORM_ZOOM_LEVEL", 1);
        viewState.notifyPropertyChanged(36);
        viewState.notifyPropertyChanged(37);
        viewState.interfaceMode = mode;
        viewState.notifyPropertyChanged(15);
        viewState.notifyPropertyChanged(16);
        return binding.getRoot();
    }

    @Override
    public final void onStop() {
        super.onStop();
        updateAutoScroll();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (playbackController != null) {
            outState.putString(STATE_EDITING_BOOKMARK_ID, editingBookmarkId);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        audioSessionManager.close();
        viewState.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        viewState.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        viewState.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        songRepository.close();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Logger.log("onDetach - calling unbindService()");
        requireContext().unbindService(serviceConnection);
        playbackController = null;
    }

    @Override
    public final void inject(ServicesModule servicesModule) {
        analytics = (Analytics) servicesModule.analyticsProvider.get();
        eventBus = (EventBusWrapper) servicesModule.eventBusProvider.get();
        audioSessionManager = (SetlistDbManager) servicesModule.setlistDbManagerProvider.get();
        settings = (PreferenceStore) servicesModule.preferenceStoreProvider.get();
        songRepository = new SetlistRealm();
    }

    @Subscribe
    public void onEvent(HoverRunningEvent event) {
        if (viewState != null) {
            viewState.hoverServiceActive = event.running;
            viewState.notifyPropertyChanged(12);
            viewState.notifyPropertyChanged(11);
        }
    }

    @Subscribe
    public void onEvent(PlayerStatusEvent event) {
        Logger.log("onEvent - status=" + event);
        if (event.bookmarks != null && event.item != null) {
            final String newSongUuid = event.getSongUuid();
            Objects.requireNonNull(newSongUuid);
            if (viewState.playerStatus != event.status) {
                viewState.playerStatus = event.status;
                viewState.notifyPropertyChanged(18);
                viewState.notifyPropertyChanged(7);
            }
            if (binding == null) {
                return;
            }
            Song activeSong = viewState.isSongActive() ? (Song)viewState.activeSongLiveData.getValue() : null;
            // A song change is assumed when there is no valid active song or when its uuid differs
            // from the event's song.
            if (!(activeSong != null && activeSong.getUuid().equals(newSongUuid))) {
                clearEditingMode();
                viewState.activeSongLiveData.setValue(songRepository.getSongSync(newSongUuid));
                binding.workspacePager.loadWaveformData(event.item);
                updateWaveformPosition();
                if (binding != null && playbackController != null) {
                    ArrayList<Bookmark> bookmarks = playbackController.getBookmarks();
                    binding.workspacePager.setBookmarks(bookmarks);
                }
                BookmarkList setlist = event.bookmarks;
                BookmarkItem newItem = setlist.findItem(newSongUuid);
                int newPosition = newItem != null ? ((SongItem) newItem).index : -1;
                boolean forwardSkip = true;
                // Load the song that follows the new one
                if (newPosition >= 0 && newPosition < ((List) setlist.items).size() - 1) {
                    RealmObject postSong = songRepository.findSong(((SongItem) setlist.getItem(newPosition + 1)).uuid);
                    postSong.addChangeListener(new RealmChangeListener(0, postSong));
                }
                PlaybackController controller = playbackController;
                // Defaults to forward when no song was active before. Otherwise the indexes in the
                // controller's list decide: moving from index 2 to 5 is forward, and from 5 to 2
                // is backward. requireNonNull throws if either song is missing from that list.
                if (controller != null && activeSong != null) {
                    BookmarkList currentList = controller.bookmarkList;
                    if (currentList != null) {
                        BookmarkItem previousItem = currentList.findItem(activeSong.getUuid());
                        Objects.requireNonNull(previousItem);
                        BookmarkItem nextItem = currentList.findItem(newSongUuid);
                        Objects.requireNonNull(nextItem);
                        forwardSkip = ((SongItem) previousItem).index < ((SongItem) nextItem).index;
                    }
                }
                binding.collapsedMetadata.setCollapsedMetadataDirectionForward(forwardSkip);
            }
            updateAutoScroll();
            updateLoopPoints();
            updatePlaybackState();
        }
    }

    @Subscribe
    public void onAction(PlayerActionEvent event) {
        PlaybackController controller = playbackController;
        if (controller != null) {
            BookmarkList bookmarkList = controller.bookmarkList;
            if (bookmarkList != null && ((String) bookmarkList.currentUuid).equals(event.uuid)) {
                playbackController.performAction(event.type, true);
            } else {
                playbackController.performItemAction(event.uuid, event.type, true);
            }
        }
    }

    @Subscribe
    public void onEvent(SettingsChangedEvent changedEvent) {
        if (binding != null) {
            binding.expandedLayout.setKeepScreenOn(settings.sharedPreferences.getBoolean("KEEP_SCREEN_ON", true));
        }
    }

    @Subscribe
    public void onEvent(WaveformRefreshEvent event) {
        updateLoopPoints();
    }

    /**
     * Does nothing unless a bookmark is being edited. The overlay animates out only when it is
     * fully visible, with visibility exactly 1.0. It is invalidated in every case.
     */
    public final void clearEditingMode() {
        if (editingBookmarkId != null) {
            editingBookmarkId = null;
            binding.controls.setEditingMode(0);
            WaveformOverlay overlay = binding.workspacePager.getActiveWorkspace().binding.overlay;
            if (overlay.state.visibility == 1.0F) {
                overlay.animateVisibility(false, new MainRunnable(13, overlay));
            }
            overlay.invalidate();
        }
    }

    @Subscribe
    public void onEvent(BookmarkChangeEvent event) {
        if (binding != null) {
            WaveformWorkspace workspace = binding.workspacePager.getActiveWorkspace();
            Bookmark bookmark = event.bookmark;
            WaveformOverlay overlay = workspace.binding.overlay;
            OverlayState markerState = overlay.state;
            switch (event.changeType) {
                case 0: {
                    // An existing marker state is removed rather than reused, so its previous
                    // animation state is dropped before the fresh state animates addProgress from
                    // 0.
                    BookmarkState existing = (BookmarkState) markerState.items.get(bookmark.uuid);
                    ArrayMap markers = markerState.items;
                    String uuid = bookmark.uuid;
                    if (existing != null) {
                        markers.remove(uuid);
                    }
                    BookmarkState marker = new BookmarkState(bookmark);
                    markers.put(uuid, marker);
                    overlay.layoutBookmarks();
                    overlay.invalidate();
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    animator.addUpdateListener(new AnimationUpdateListener(overlay, 1, marker));
                    marker.addProgress = 0.0F;
                    marker.animator = animator;
                    animator.start();
                    break;
                }
                case 1: {
                    boolean movedBackward = true;
                    float direction = 1.0F;
                    BookmarkState marker = (BookmarkState) markerState.items.get(bookmark.uuid);
                    boolean animateMove;
                    if (marker != null) {
                        Animator running = marker.animator;
                        if (running != null) {
                            running.cancel();
                            marker.animator = null;
                        }
                        Bookmark previous = marker.bookmark;
                        long newPosition = bookmark.position;
                        long oldPosition;
                        // Only short moves of bookmarks other than type 2 are animated
                        animateMove = previous.type != 2 && (oldPosition = previous.position) != newPosition
                                && Math.abs(oldPosition - newPosition) < overlay.bookmarkMoveInterval * 1.1F;
                        // Direction is read from the old bookmark before it is replaced. A lower
                        // new position counts as backward and later sets direction to -1.
                        if (marker.bookmark.position <= newPosition) {
                            movedBackward = false;
                        }
                        marker.bookmark = bookmark;
                    } else {
                        // A uuid unknown to the overlay is inserted at its position without a move
                        // animation.
                        marker = new BookmarkState(bookmark);
                        markerState.items.put(bookmark.uuid, marker);
                        movedBackward = false;
                        animateMove = false;
                    }
                    overlay.layoutBookmarks();
                    overlay.invalidate();
                    if (animateMove) {
                        if (movedBackward) {
                            direction = -1.0F;
                        }
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        animator.addUpdateListener(new MarkerMoveListener(overlay, direction, movedBackward, marker));
                        // moveOffset starts at the full ±1 direction before the animator runs.
                        marker.moveOffset = direction;
                        marker.animator = animator;
                        animator.start();
                    }
                    break;
                }
                case 2: {
                    BookmarkState marker = (BookmarkState) markerState.items.get(bookmark.uuid);
                    if (marker != null) {
                        // A running animation is cancelled first, so it no longer drives a marker
                        // that has been removed.
                        Animator running = marker.animator;
                        if (running != null) {
                            running.cancel();
                            marker.animator = null;
                        }
                        markerState.items.remove(bookmark.uuid);
                    }
                    overlay.layoutBookmarks();
                    overlay.invalidate();
                    break;
                }
                default:
                    throw new IllegalArgumentException("invalid changeType");
            }
        }
    }
}
