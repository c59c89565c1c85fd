/*
 * Shows one stored setlist as a reorderable, selectable list and keeps it in step with the setlist
 * store, the player and the export service. Injected services are opened in onCreate and closed in
 * onDestroy. The setlist to show is pushed through setlistLive, and onSetlistLoaded binds whatever
 * arrives. Audio picked in onActivityResult or a layout state restored in onCreateView is parked
 * in a pending field until a setlist is loaded, then consumed there. Player status events from the
 * event bus move the now-playing highlight. Export requests for the single selected song go
 * through the shared export state and a foreground service.
 */
package app.setlist;

import androidx.media3.exoplayer.ExoPlayer;
import app.dispatch.DispatchTask;

import app.callbacks.SniffCallback;

import com.google.common.collect.ImmutableList;

import app.realm.SetlistObserver;

import app.sniff.AudioSniffer;

import androidx.media3.common.MediaItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui.gesture.RecyclerGestureDetector;

import gesture.SelectionGestureListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import base.BaseFragment;

import preferences.PreferenceStore;
import app.prefs.SetlistChangeListener;
import app.prefs.SetlistResultsListener;

import app.infra.AppInfoProvider;
import app.infra.EventBusWrapper;

import app.config.RemoteConfig;

import app.ui.binding.SetlistFragmentBinding;

import app.highlight.PlaybackHighlighter;

import app.live.LiveValue;

import logging.Logger;

import app.ui.list.DividerDecoration;
import app.ui.reorder.ReorderCallback;
import app.state.SparseSelectionParcel;

import app.ui.song.ResourceIdHolder;

import app.setlist2.Setlist;
import app.setlist2.SetlistDbManager;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import app.songs.dialog.DeleteSongDialogFragment;
import app.songs.dialog.SetlistPickerDialogFragment;

import transactions.RemoveSongsTransaction;

import app.export.ExportDialog;
import app.export.ExportProgressNotifier;
import app.export.ExportDoneEvent;
import app.export.ExportProgressState;

import app.di.provider.ServicesModule;

import importer.ImportPresenter;
import importer.ImportTask;

import analytics.MainRunnable;

import playback.PlayerStatusEvent;

import app.rating.RateManager;

import media.library.EmbeddedArtReader;
import media.library.MediaTask;

import app.audio.AudioFile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.Subscribe;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.export.ExportService;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import net.ralvivik.riffstudio.picker.PickerActivity;

/**
 * Fragment for setlist
 */
public class SetlistFragment extends BaseFragment implements SetlistChangeListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate (setlist UUID) and
     * onCreateView (selection, action mode, scroll state).
     */
    private static final String STATE_OPEN_SETLIST_UUID = "STATE_OPEN_SETLIST_UUID";
    private static final String STATE_SETLIST_ADAPTER = "STATE_SETLIST_ADAPTER";
    private static final String STATE_ACTION_MODE = "STATE_ACTION_MODE";
    private static final String STATE_RECYCLER_VIEW_LAYOUT_MANAGER = "STATE_RECYCLER_VIEW_LAYOUT_MANAGER";

    /**
     * One picked file waiting for the setlist to load; set in onActivityResult and consumed by
     * onSetlistLoaded. A second pick before loading replaces the first.
     */
    public AudioFile pendingAudio;
    public PlaybackHighlighter playbackHighlighter;

    public EventBusWrapper eventBus;
    public SetlistDbManager playerController;
    public Setlist setlist;
    public SongListAdapter setlistAdapter;
    public SetlistRealm setlistStore;

    public RateManager appSettings;
    public SetlistObserver setlistObserver;
    /**
     * Carries the setlist to show; its observer registered in onCreate feeds each new value into
     * the loading logic, and onSetlistLoaded writes to it again when falling back to another
     * setlist.
     */
    public final LiveValue setlistLive = new LiveValue(1);
    public SetlistFragmentBinding binding;

    public EmbeddedArtReader audioImporter;
    public AudioSniffer audioSniffer;
    public PreferenceStore settingsStore;

    /**
     * Set when the export storage permission result allows it; onResume runs the export and clears
     * it.
     */
    public boolean storagePermissionGranted;
    /**
     * Non-null only while the selection action mode is shown; also saved as a flag so the mode is
     * restarted after recreation.
     */
    @Nullable public ActionMode actionMode;

    /**
     * Last sticky player status received; may arrive before any setlist is loaded and is applied
     * once one is.
     */
    public PlayerStatusEvent currentSong;
    public AppInfoProvider featureFlags;
    public ExportProgressNotifier exportManager;

    /**
     * Scroll state restored before the setlist was available; applied and cleared in
     * onSetlistLoaded.
     */
    public Parcelable pendingLayoutState;
    public RemoteConfig remoteConfig;

    public final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override public void refreshActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * The title shows how many entries the adapter's checked-items array holds, e.g. 3 entries
     * gives the plural form for 3.
     */
    public final void updateActionModeTitle() {
        if (actionMode != null) {
            int count = ((SparseBooleanArray) setlistAdapter.selection.checkedItems).size();
            actionMode.setTitle(getResources().getQuantityString(R.plurals.eliminar_songs_selected, count, count));
        }
    }

    /**
     * Wires every service this fragment uses; onCreate reads these fields directly, so this must
     * run before it.
     */
    @Override public void inject(ServicesModule services) {
        analytics = services.settingsProvider.get();
        eventBus = services.fileProvider.get();
        playerController = services.dataProvider.get();
        audioImporter = services.createTransferHelper();
        audioSniffer = new AudioSniffer(services.contextProvider.get(), new SetlistRealm(), services.executorProvider.get());
        appSettings = services.pathProvider.get();
        exportManager = services.transferProvider.get();
        setlistStore = new SetlistRealm();
        SetlistObserver observer = new SetlistObserver();
        // Starts the observer with no last index.
        observer.lastIndex = -1;
        setlistObserver = observer;
        settingsStore = services.cacheStoreProvider.get();
        featureFlags = services.preferencesProvider.get();
        remoteConfig = services.storageProvider.get();
    }

    /**
     * Builds a fresh sniffer for each call and hands it the file; the result comes back later
     * through the callback, which holds this fragment.
     */
    public final void checkAudioFile(AudioFile audio) {
        ServicesModule comp = RiffStudioApplication.instance.component;
        final AudioSniffer sniffer = new AudioSniffer(comp.contextProvider.get(), comp.createTransferHelper(), comp.settingsProvider.get());
        SniffCallback callback = new SniffCallback(18, this);
        Logger.d("check - sniffing audio file - contentUri=" + audio.uri);
        ExoPlayer player = (ExoPlayer) sniffer.worker;
        // Nothing is started if the player behind the sniffer is gone or a check is already
        // running; both cases only log.
        if (player == null) {
            Logger.w("Player has already been released");
        } else if (sniffer.busy) {
            Logger.w("A check is already on-going");
        } else {
            // The file, the callback and the busy flag are set before prepare so that the result
            // can be matched to this request.
            sniffer.audio = audio;
            sniffer.pending = callback;
            sniffer.busy = true;
            player.setMediaItems(ImmutableList.of(MediaItem.fromUri(audio.uri)));
            ((ExoPlayer) sniffer.worker).prepare();
        }
    }

    /**
     * Request code 100 is the storage permission asked for before exporting.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            // From Android Q on, any result counts as granted; below it, the first permission must
            // be write-external-storage and its first result granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || permissions.length > 0
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                    && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The export itself is deferred to onResume.
                storagePermissionGranted = true;
            }
        }
    }

    // State
    // =====

    @Override public void onResume() {
        super.onResume();
        // The flag is cleared after the export so that a later resume does not export again.
        if (storagePermissionGranted) {
            exportSelectedSong();
            storagePermissionGranted = false;
        }
        // Queue media tasks for the songs around the visible range
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        // Only lists with more than one item are prefetched.
        if (linearLayoutManager != null && linearLayoutManager.getItemCount() > 1) {
            if (setlist != null && RealmObject.isValid(setlist)) {
                // Window is the visible rows widened by 3 on each side, clamped to the song list;
                // e.g. visible 1..8 with 20 songs gives 0..11.
                int lowerLimit = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition() - 3);
                // An empty song list makes this -1, so the loop below is skipped.
                int upperLimit = Math.min(linearLayoutManager.findLastVisibleItemPosition() + 3, setlist.getSongs().size() - 1);
                if (upperLimit != -1) for (int i = lowerLimit; i <= upperLimit; i++) {
                    Song song = setlist.getSongs().get(i);
                    if (song != null) {
                        AudioSniffer sniffer = this.audioSniffer;
                        String songUuid = song.getUuid();
                        String songUri = song.getUri();
                        boolean hasEmbeddedArt = song.hasErrors();
                        // UUIDs already queued are skipped, so repeated resumes do not submit the
                        // same song twice; the set is emptied in onPause.
                        HashSet pending = (HashSet) sniffer.pending;
                        if (!pending.contains(songUuid)) {
                            MediaTask task = new MediaTask(sniffer, songUri, songUuid, hasEmbeddedArt);
                            ((ExecutorService) sniffer.worker).submit(task);
                            pending.add(songUuid);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is called when the Fragment is no longer resumed.
     * This is generally tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override public void onPause() {
        // Emptying the queued set lets the next onResume queue the visible songs again.
        super.onPause();
        ((HashSet) audioSniffer.pending).clear();
    }

    // Main UI Lifecycle
    // =================

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registering here also delivers any sticky player status at once, possibly before a
        // setlist is loaded.
        eventBus.register(this);
        playerController.open();
        AudioSniffer sniffer = this.audioSniffer;
        ((SetlistRealm) sniffer.store).open();
        // The sniffer is flagged busy between here and onDestroy, which resets it.
        sniffer.busy = true;
        setlistStore.open();

        // Observe the stored setlists
        SetlistObserver observer = setlistObserver;
        // The listener added below reacts to changes in the stored setlists for as long as the
        // fragment lives; onDestroy removes it.
        RealmResults results = setlistStore.findSetlists();
        observer.results = results;
        SetlistResultsListener listener = new SetlistResultsListener(observer, this);
        results.addChangeListener(listener);

        // Load the open setlist
        ChangeObserver loadObserver = new ChangeObserver(0, this);
        LiveValue live = setlistLive;
        // Observing with this fragment as owner ties delivery to its lifecycle; the value set just
        // below reaches onSetlistLoaded through this observer.
        live.observe(this, loadObserver);
        String setlistUuid;
        // A recreated fragment reopens the setlist it showed; a fresh one uses the last played
        // setlist from preferences.
        if (savedInstanceState != null) {
            setlistUuid = savedInstanceState.getString(STATE_OPEN_SETLIST_UUID);
        } else {
            setlistUuid = settingsStore.sharedPreferences.getString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", null);
        }
        // With no UUID at all, the fixed UUID written here is looked up instead.
        live.setValue(setlistStore.findSetlist(setlistUuid == null ? "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e" : setlistUuid));

        // Add the demo song once
        PreferenceStore store = settingsStore;
        // The demo import runs at most once per install: the flag is stored before the import
        // starts, so a failed import is not retried.
        if (featureFlags.isFirstInstall) {
            SharedPreferences prefs = store.sharedPreferences;
            boolean demoSongAdded = prefs.getBoolean("MAIN_DEMO_SONG_ADDED", false);
            if (!demoSongAdded) {
                prefs.edit().putBoolean("MAIN_DEMO_SONG_ADDED", true).apply();
            }
            if (!demoSongAdded) {
                ImportPresenter[] installers = {(ImportPresenter) RiffStudioApplication.instance.component.installerProvider.get()};
                ImportPresenter installer = installers[0];
                MainRunnable callback = new MainRunnable(14, installers);
                ImportTask task = new ImportTask(installer, callback);
                // The handler is bound to the calling thread's looper so the import's completion
                // is posted back to this thread.
                Looper looper = Looper.myLooper();
                if (looper == null) {
                    throw new IllegalStateException("must be called from a thread with an associated Looper");
                }
                Handler handler = new Handler(looper);
                DispatchTask dispatchTask = new DispatchTask(installer, handler, task, 8);
                // The import runs on the installer's executor and returns through the
                // handler-bound dispatch task.
                installer.executor.execute(dispatchTask);
            }
        }
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = SetlistFragmentBinding.inflate(inflater, container, false);
        int songSpacingPx = getResources().getDimensionPixelSize(R.dimen.song_spacing_mb);

        // Set up list adapter
        setlistAdapter = new SongListAdapter(getContext(), this);

        // Set up list view
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(setlistAdapter);
        binding.recyclerView.addItemDecoration(new DividerDecoration(
                getContext().getResources().getDimensionPixelSize(R.dimen.divider_inset_start_mb),
                ContextCompat.getDrawable(getContext(), R.drawable.list_divider_mb),
                getContext().getResources().getDimensionPixelSize(R.dimen.divider_height_mb)));
        binding.recyclerView.addItemDecoration(new ItemSpacingDecoration(songSpacingPx, 0));
        playbackHighlighter = new PlaybackHighlighter(getContext(), binding.recyclerView);
        binding.recyclerView.addItemDecoration(playbackHighlighter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off so that the notifyItemChanged calls from player events rebind
        // rows without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        binding.recyclerView.setItemAnimator(itemAnimator);

        // Selection and reordering gestures
        binding.recyclerView.addOnItemTouchListener(new RecyclerGestureDetector(getContext(), new SelectionGestureListener(1, this)));
        // Drag reordering goes through the adapter via this callback.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ReorderCallback(setlistAdapter));
        mItemTouchHelper.attachToRecyclerView(binding.recyclerView);

        // Restore UI state - if already created
        if (savedInstanceState != null && getActivity() != null) {
            Parcelable adapterState = savedInstanceState.getParcelable(STATE_SETLIST_ADAPTER);
            if (adapterState != null) {
                // Restores the checked rows saved in onSaveInstanceState.
                setlistAdapter.selection.checkedItems = ((SparseSelectionParcel) adapterState).items;
            }
            if (savedInstanceState.getBoolean(STATE_ACTION_MODE)) {
                actionMode = getActivity().startActionMode(new ActionModeCallback(this, 0));
                updateActionModeTitle();
            }
            Parcelable layoutState = savedInstanceState.getParcelable(STATE_RECYCLER_VIEW_LAYOUT_MANAGER);
            // Before the setlist is known there is nothing to scroll, so the state is held until
            // onSetlistLoaded applies it.
            if (setlist == null) {
                pendingLayoutState = layoutState;
            } else {
                binding.recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
            }
        }
        return binding.getRoot();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // A null UUID is stored when no setlist is loaded; onCreate then falls back to
        // preferences.
        outState.putString(STATE_OPEN_SETLIST_UUID, setlist != null ? setlist.getUuid() : null);
        outState.putParcelable(STATE_SETLIST_ADAPTER, setlistAdapter != null ? new SparseSelectionParcel((SparseBooleanArray) setlistAdapter.selection.checkedItems) : null);
        outState.putBoolean(STATE_ACTION_MODE, actionMode != null);
        outState.putParcelable(STATE_RECYCLER_VIEW_LAYOUT_MANAGER, binding.recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Clean up Realm
        RealmResults results = (RealmResults) setlistObserver.results;
        if (results != null) {
            results.removeAllChangeListeners();
        }
        AudioSniffer sniffer = this.audioSniffer;
        // Resets the busy flag set in onCreate before closing the sniffer's store.
        sniffer.busy = false;
        ((SetlistRealm) sniffer.store).close();
        audioImporter.release();
        playerController.close();
        setlistStore.close();

        // Clean up event bus
        eventBus.unregister(this);
    }

    // [UI] Event Handlers
    // =====------=====

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_new:
                analytics.track("cie_setlist_optionAddSong");

                // If we don't have a search file picker, then fall back to the native file picker
                if (settingsStore.sharedPreferences.getBoolean("FILE_PICKING_USE_SEARCH", true) && remoteConfig.config.getBoolean("search_file_picker_enabled")) {
                    startActivityForResult(new Intent(getActivity(), PickerActivity.class), 1);

                } else {
                    // Open a file picker for any kind of audio format
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    // Asking for persistable read permission lets onActivityResult keep access to
                    // the chosen document.
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.setType("audio/*");
                    // Request code 0 marks the native picker and 1 the search picker, as handled
                    // in onActivityResult.
                    startActivityForResult(intent, 0);
                }
                return true;
        }
        return false;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AudioFile importedAudio;

        // Receive file search result
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            importedAudio = data.getParcelableExtra("AUDIO_RESULT");
            // A successful search result without audio switches future picks to the native picker
            // for good.
            if (importedAudio == null) {
                settingsStore.sharedPreferences.edit().putBoolean("FILE_PICKING_USE_SEARCH", false).apply();
                Logger.report(ReportedException.withMessage("Got AUDIO_RESULT_EXTRA=null for REQUEST_PICK_FILE_SEARCH | swapped back to native file-picker - intent=%s", data));
                Toast.makeText(getContext(), R.string.eliminar_file_picking_failed_was_blocked, Toast.LENGTH_LONG).show();
                return;
            }

            // Receive file picking result
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Uri audioUri = data.getData();
            if (audioUri == null) {
                Logger.report(ReportedException.withMessage("Got getData=null for REQUEST_PICK_FILE on native file-picker - intent=%s", data));
                Toast.makeText(getContext(), R.string.eliminar_file_picking_failed_weird, Toast.LENGTH_LONG).show();
                return;
            }

            // Establish permissions
            Context context = requireContext();
            // Read access is taken for good so that the song stays playable later.
            try {
                context.getContentResolver().takePersistableUriPermission(audioUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException securityException) {
                if (audioUri.toString().startsWith("file://")) {
                    Logger.report(ReportedException.withCause(securityException, "Tried to call takePersistableUriPermission on a file:// uri"));
                } else {
                    Logger.report(ReportedException.withCause(securityException, "Got SecurityException while calling takePersistableUriPermission on a content:// uri - uri=%s", audioUri));
                    Toast.makeText(getContext(), R.string.eliminar_file_picking_failed_no_permission, Toast.LENGTH_LONG).show();
                    PreferenceStore store = RiffStudioApplication.instance.component.createCacheStore();
                    String failedUri = audioUri.toString();
                    SharedPreferences prefs = store.sharedPreferences;
                    // Only the first failing URI is kept; later failures do not overwrite it.
                    if (prefs.getString("DEBUG_PERMISSION_TAKING_FAILED_URI", null) == null) {
                        prefs.edit().putString("DEBUG_PERMISSION_TAKING_FAILED_URI", failedUri).apply();
                    }
                }
            }

            // The import runs even after a failed permission grant.
            importedAudio = audioImporter.importAudio(audioUri);
        } else {
            importedAudio = null;
        }

        if (importedAudio != null) {
            // Proceed only if setlist already loaded
            if (setlist != null) {
                checkAudioFile(importedAudio);

                // Load it later if setlist loading is not yet resolved
            } else {
                pendingAudio = importedAudio;
            }
        }
    }

    /**
     * Child dialogs get a new callback on every attach, so they work again after the fragment is
     * recreated.
     */
    @Override public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof SetlistPickerDialogFragment) {
            ((SetlistPickerDialogFragment) childFragment).callback = new SelectionMover(this);
        } else if (childFragment instanceof DeleteSongDialogFragment) {
            ((DeleteSongDialogFragment) childFragment).callback = new SelectionMover(this);
        }
    }

    // Setlist management
    // ==================

    public final void exportSelectedSong() {
        // Export needs exactly one selected row; any other count is reported and nothing happens.
        ArrayList selection = setlistAdapter.selection.getSelectedPositions();
        if (selection.size() != 1) {
            Logger.report(ReportedException.withMessage("No song selected to export"));
            return;
        }

        // Get song data
        Setlist setlist = this.setlist;
        int songPos = (Integer) selection.get(0);
        Song song = setlist.getSongs().get(songPos);

        // Tell the manager to export
        ExportProgressNotifier notifier = exportManager;
        String songUuid = song.getUuid();
        FragmentManager fragmentManager = getFragmentManager();
        ExportProgressState state = notifier.exportState;
        int status = state.state;
        Context context = notifier.context;
        // Any state other than 0 or 3 counts as an export in progress: a toast appears only if it
        // is for the same song, and no new export starts.
        if (status != 0 && status != 3) {
            // An export is already running
            if (Objects.equals(songUuid, state.songUuid)) {
                Toast.makeText(context, R.string.eliminar_export_in_progress, Toast.LENGTH_LONG).show();
            }
        } else {
            // State, song and zero progress are set before the event is posted, so subscribers see
            // the new export.
            state.setState(1);
            state.setSongUuid(songUuid);
            state.progress = 0.0F;
            ExportDoneEvent change = new ExportDoneEvent();
            state.eventBus.post(change);
            Intent intent = new Intent(context, ExportService.class);
            intent.putExtra("net.example.riffstudio.extra.COMMAND", 0);
            ContextCompat.startForegroundService(context, intent);
        }
        // The dialog is shown in both branches, unless one is already attached under this tag.
        if (!(fragmentManager.findFragmentByTag("fragment_export") instanceof ExportDialog)) {
            new ExportDialog().show(fragmentManager, "fragment_export");
        }

        finishActionMode();
    }

    /** Removes from the open setlist the songs played from this media store file. */
    public final void deleteSong(audio.Song song) {
        if (setlist == null) {
            return;
        }
        // Every position whose URI matches is collected in ascending order, so duplicates of the
        // same file are all removed.
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < setlist.getSongs().size(); i++) {
            if (song.uri.toString().equals(setlist.getSongs().get(i).getUri())) {
                positions.add(i);
            }
        }
        // Removal runs asynchronously with no success or error callback; the setlist change
        // listener updates the list afterwards.
        setlistStore.realm.executeTransactionAsync(new RemoveSongsTransaction(setlistStore, setlist.getUuid(), positions, 9), null, null);
    }

    /**
     * Requires a loaded setlist, since its UUID is read first.
     */
    public final void addSongToSetlist(AudioFile audio) {
        String setlistUuid = setlist.getUuid();

        // Insert song
        SetlistTransaction txn = new SetlistTransaction(setlistUuid, 0);
        setlistStore.insertSetlist(setlistUuid, audio, txn, null);

        // Update metrics
        SharedPreferences prefs = appSettings.prefs.prefs;
        // Counter grows by one per added song, e.g. 4 becomes 5.
        int addedCount = prefs.getInt("ADDED_SONGS_COUNT", 0);
        int newCount = addedCount + 1;
        Logger.i("incrementAddedSongsCount - incrementing ADDED_SONGS_COUNT: %d -> %d", addedCount, newCount);
        prefs.edit().putInt("ADDED_SONGS_COUNT", newCount).apply();
        analytics.track("gpe_setlist_songAddSuccess");
    }

    public final void onSetlistLoaded(Setlist setlist) {
        // An unloaded setlist clears the list, the highlight and the empty state.
        if(!setlist.isLoaded()) {
            this.setlist = null;
            setlistAdapter.setItems(null);
            updateNowPlayingHighlight();
            updateEmptyState();
            return;
        }

        // Fall back to the first stored setlist
        if(!RealmObject.isValid(setlist)) {
            SetlistRealm store = setlistStore;
            Setlist firstSetlist = store.realm.where(Setlist.class).findFirst();
            setlistLive.setValue(firstSetlist);
            return;
        }

        // Perform "higher" updates
        if (this.setlist != setlist) {
            Logger.d("Loaded setlist with %d songs", setlist.getSongs().size());
            this.setlist = setlist;
            setlistAdapter.setItems(setlist.getSongs());
            updateEmptyState();
            updateNowPlayingHighlight();
            // Set setlist's title in the ToolBar
            if (getActivity() instanceof RiffStudioActivity) {
                RiffStudioActivity activity = (RiffStudioActivity) getActivity();
                String title = setlist.getInfo().getName();
                activity.binding.breadcrumbHeader.leftTab.setText(title);
            }
            // Applied only once, after the items are set, so that the saved scroll position has
            // rows to land on.
            if (binding != null && pendingLayoutState != null) {
                binding.recyclerView.getLayoutManager().onRestoreInstanceState(pendingLayoutState);
                pendingLayoutState = null;
            }

            // A file picked before loading is checked now and then dropped.
            if (pendingAudio != null) {
                checkAudioFile(pendingAudio);
                pendingAudio = null;
            }

            // Perform "lower" changes
        } else {
            updateNowPlayingHighlight();
            updateEmptyState();
        }
    }

    // Empty state
    // ===========

    /** Updates the empty state and the pinned item according to the latest setlist data */
    public final void updateEmptyState() {
        // Mode 2 applies when the only song's URI contains the file name tested below; mode 1 when
        // the list is empty; mode 0 otherwise or with no setlist.
        if (setlist == null) {
            binding.emptyStateView.setMode(0);

        } else if (setlist.getSongs().size() == 1 && setlist.getSongs().get(0) != null && setlist.getSongs().get(0).getUri().contains("TheSpinWires-NoOnesKeepingScore.mp3")) {
            binding.emptyStateView.setMode(2);

        } else if (setlist.getSongs().isEmpty()) {
            binding.emptyStateView.setMode(1);

        } else {
            binding.emptyStateView.setMode(0);
        }

        // Show or hide those whose visibility is controlled dynamically
        boolean gotSetlist = setlist != null && !setlist.getSongs().isEmpty();
        // The adapter's pinned row is inserted or removed only when visibility flips, so that
        // notifications match the adapter's item count.
        if(gotSetlist != setlistAdapter.pinned) {
            if (gotSetlist) {
                setlistAdapter.notifyItemInserted(setlistAdapter.currentPosition());

            } else {
                setlistAdapter.notifyItemRemoved(setlistAdapter.currentPosition());
            }
            setlistAdapter.pinned = gotSetlist;
        }
    }

    // Song playback
    // =============

    public final void updateNowPlayingHighlight() {
        PlaybackHighlighter highlighter = playbackHighlighter;
        // -1 means no current song, no setlist, or a song not in this setlist.
        int targetHighlight = (currentSong == null || setlist == null) ? -1 : setlist.indexOfSong(currentSong.getSongUuid());
        if (targetHighlight == -1) {
            highlighter.previousPosition = -1;
            highlighter.targetPosition = -1;
            // With no target, both positions are cleared and decorations are redrawn so the
            // highlight disappears.
            highlighter.recyclerView.invalidateItemDecorations();

        } else {
            // Keeping the old target as previous lets the animator move the highlight from the old
            // row to the new one.
            highlighter.previousPosition = highlighter.targetPosition;
            highlighter.targetPosition = targetHighlight;
            highlighter.animator.start();
        }
    }

    // Event bus
    // =========

    @SuppressWarnings("unused") @Subscribe(sticky = true)
    public void onEvent(PlayerStatusEvent event) {
        PlayerStatusEvent previousSong = currentSong;
        currentSong = event;

        // Without a setlist the status is only stored; onSetlistLoaded applies it later.
        if (setlist == null) {
            return;
        }
        int lastPosition = previousSong != null ? setlist.indexOfSong(previousSong.getSongUuid()) : -1;
        int currentPosition = setlist.indexOfSong(event.getSongUuid());
        // The same position, including -1 for both, needs no rebinding.
        if (lastPosition == currentPosition) {
            return;
        }
        // Only the rows that changed are rebound, e.g. moving from 2 to 5 notifies 2 and 5.
        if (lastPosition >= 0) {
            setlistAdapter.notifyItemChanged(lastPosition);
        }
        if (currentPosition >= 0) {
            setlistAdapter.notifyItemChanged(currentPosition);
        }
        updateNowPlayingHighlight();
    }

    /** Finishes the action mode on events with a zero id while a setlist is loaded */
    @Subscribe
    public void onEvent(ResourceIdHolder resourceIdHolder) {
        if (resourceIdHolder.resId == 0 && setlist != null) {
            finishActionMode();
        }
    }
}
