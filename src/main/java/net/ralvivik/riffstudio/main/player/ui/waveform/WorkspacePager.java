/*
 * Hosts a single waveform workspace inflated through data binding and forwards playback, bookmark,
 * looper, zoom and mode settings to it. Starting a song's waveform load marks the pager as
 * loading. While that flag is set, bookmarks and looper info are held in the pending fields
 * instead of reaching the workspace, and playback offsets skip the workspace. Waveform data comes
 * from the player fragment's repository, either straight from its cache or from a background task,
 * and the result is passed through a chain of lambdas that capture this pager and the item. The
 * waveform data provider must be set before a non-null item is loaded.
 */
package net.ralvivik.riffstudio.main.player.ui.waveform;

import androidx.databinding.DataBindingUtil;

import logging.Logger;

import app.player.PlayerFragment;

import provider.WaveformDataProvider;

import overlays.DialogListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import playback.Bookmark;
import playback.LooperInfo;

import java.util.List;

import items.BookmarkItem;
import items.SongItem;

import net.ralvivik.riffstudio.data.models.SongWaveform;

import app.setlist2.LoadTask;
import app.setlist2.ResultLambda;
import app.setlist2.SetlistDbManager;
import app.setlist2.WrappingLambda;

import app.ui.binding.WorkspaceBinding;

/**
 * Container for handling {@link WaveformWorkspace} objects.
 */
public class WorkspacePager extends FrameLayout {

  public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(2);

  public final WorkspaceBinding binding;
  public TimeIndicatorBar timeIndicatorBar;
  public WaveformDataProvider waveformDataProvider;

  private static final int LOAD_NONE = 0;
  private static final int LOAD_IN_PROGRESS = 1;
  /**
   * Holds either LOAD_NONE or LOAD_IN_PROGRESS. In this file it is set to loading when a load
   * starts and back to none only when the item is cleared.
   */
  public int loadState = LOAD_NONE;

  /**
   * Uuid of the song whose load was last started, compared against new requests to drop repeats.
   */
  public String songUuid;
  /**
   * Values received during a load are kept here until the data arrives, and both are cleared when
   * a null item is loaded.
   */
  public LooperInfo pendingLooperInfo;
  public List<Bookmark> pendingBookmarks;
  public boolean onScreen;

  public WorkspacePager(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    LayoutInflater inflater = LayoutInflater.from(context);
    binding = DataBindingUtil.inflate(inflater, 2131558590, this, true);
  }

  public final void loadWaveformData(final BookmarkItem item) {
    Logger.debug( "loadWaveformData - item=%s", item);
    // A null item clears the workspace's waveform, looper and overlay and discards any pending
    // values, leaving the pager idle.
    if (item == null) {
      // Empty the active workspace.
      binding.workspace.setSongWaveform(null);
      WaveformWorkspace workspace = binding.workspace;
      workspace.setLooperInfo(null);
      workspace.binding.overlay.reset();
      loadState = LOAD_NONE;
      pendingLooperInfo = null;
      pendingBookmarks = null;
      return;
    }

    // Only a repeat of the song that is currently loading is dropped. The same song requested
    // after the load state is reset starts a new load. The item must be a SongItem or the cast
    // fails.
    if (loadState == LOAD_IN_PROGRESS && ((SongItem)item).uuid.equals(songUuid)) {
      // Ignore duplicate calls with same params.
      Logger.debug( "loadWaveformData - duplicate call, same params; ignoring");
      return;
    }

    loadState = LOAD_IN_PROGRESS;
    String uuid = ((SongItem)item).uuid;
    songUuid = uuid;
    // Load the current waveform.
    CapturingLambda onLoaded = new CapturingLambda(this, 14, item);
    SetlistDbManager repository =
        ((PlayerFragment) waveformDataProvider.fragment).audioSessionManager;
    WrappingLambda wrapped = new WrappingLambda(13, onLoaded);
    ResultLambda onResult = new ResultLambda(repository, wrapped, item, 11);
    Logger.debug("getSongWaveform - uuid=%s", uuid);
    // Use the cached waveform if there is one, else load it in the background.
    SongWaveform waveform = (SongWaveform) repository.settings.entries.get(uuid);
    // On a cache hit the result callback runs at once on the calling thread, so the chain can
    // finish before this method returns. On a miss the lookup runs on the repository's executor.
    if (waveform != null) {
      onResult.onResult(waveform);
    } else {
      repository.executor.submit(new LoadTask(repository, uuid, onResult, 12));
    }
  }

  /*
   * Returns a reference to the active workspace.
   */
  public WaveformWorkspace getActiveWorkspace() {
    return binding.workspace;
  }

  public float getPlaybackOffset() {
    return binding.workspace.getScrollOffset();
  }

  public void setBookmarkMoveInterval(int bookmarkMoveInterval) {
    Logger.debug("setBookmarkMoveInterval");
    binding.workspace.setBookmarkMoveInterval(bookmarkMoveInterval);
  }

  public void setBookmarkTappedListener(final DialogListener listener) {
    Logger.debug("setBookmarkTappedListener");
    binding.workspace.setBookmarkTappedListenerListener(listener);
  }

  public void setBookmarks(List<Bookmark> bookmarks) {
    if (loadState == LOAD_IN_PROGRESS) {
      Logger.debug("setBookmarks - as pending");
      // Remember the values until data is loaded so that we can apply them later.
      pendingBookmarks = bookmarks;
    } else {
      Logger.debug("setBookmarks");
      binding.workspace.setBookmarks(bookmarks);
    }
  }

  public void setInterfaceMode(int mode) {
    Logger.debug("setInterfaceMode");
    binding.workspace.setInterfaceMode(mode);
  }

  public void setLooperInfo(LooperInfo info) {
    if (loadState == LOAD_IN_PROGRESS) {
      Logger.debug("setLooperInfo - as pending");
      // Remember the values until data is loaded so that we can apply them later.
      pendingLooperInfo = info;
    } else {
      Logger.debug("setLooperInfo");
      binding.workspace.setLooperInfo(info);
    }
  }

  public void setOnScreen(boolean onScreen) {
    Logger.debug( "setOnScreen");
    this.onScreen = onScreen;
    // Animations inside the workspace run only while the pager is on screen.
    binding.workspace.setInternalAnimationEnabled(onScreen);
  }


  public void setPlaybackOffset(float playbackOffset) {
    // While loading, the workspace keeps its old offset, but the time indicator bar is still
    // updated if one is set.
    if (loadState != LOAD_IN_PROGRESS) {
      binding.workspace.setPlaybackOffset(playbackOffset);
    } else {
      Logger.debug("setPlaybackOffset - ignored");
    }
    if (timeIndicatorBar != null) {
      timeIndicatorBar.setPlaybackOffset(playbackOffset);
    }
  }

  /** The {@link TimeIndicatorBar} will be updated with the playback offset.
   * The instance is used only as a helper, not a view parent */
  public void setTimeIndicatorBar(TimeIndicatorBar timeIndicatorBar) {
    Logger.debug( "setTimeIndicatorBar");
    this.timeIndicatorBar = timeIndicatorBar;
  }

  public void setWaveformDataProvider(WaveformDataProvider provider) {
    Logger.debug("setWaveformDataProvider");
    this.waveformDataProvider = provider;
  }

  /** Set the horizontal zoom level 1..3 for the active workspace */
  public void setZoomLevel(int zoomLevel) {
    Logger.debug( "setZoomLevel");
    // Values outside 1..3, such as 0 or 4, throw before the workspace is touched.
    if (zoomLevel < 1 || zoomLevel > 3)
      throw new IllegalArgumentException("zoomLevel needs to be 1..3");
    binding.workspace.setZoomLevel(zoomLevel);
  }

}
