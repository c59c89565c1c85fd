/*
 * Observable state for the player layout's data bindings. Fields are written directly by
 * PlayerFragment, which then calls notifyPropertyChanged itself. It is also its own
 * LifecycleOwner, so activeSongLiveData can be observed from construction until
 * PlayerFragment.onDestroy drives it to DESTROYED.
 */
package app.player;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.realm.RealmObject;

import app.setlist2.Song;
import app.setlist.ChangeObserver;
import androidx.databinding.BaseObservable;
import livedata.PlaylistLiveData;
import playback.LooperInfo;

public final class PlayerViewState extends BaseObservable implements LifecycleOwner {

    public final Resources resources;
    public final PlayerFragment fragment;
    public final PlaylistLiveData activeSongLiveData;

    public int playerStatus;
    public int audioSessionId;
    public int playerMode;
    public LooperInfo looperInfo;
    public int interfaceMode;
    public int zoomLevel;
    public float volume;
    public boolean hoverServiceActive;

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * The lifecycle is moved straight to RESUMED before observing, so the active-song observer is
     * active at once.
     */
    public PlayerViewState(Context context, PlayerFragment fragment) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        activeSongLiveData = new PlaylistLiveData(1);
        this.resources = context.getResources();
        this.fragment = fragment;
        activeSongLiveData.observe(this, new ChangeObserver(2, this));
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * RealmObject.isValid returns false for a deleted object or a closed Realm, so a stale song
     * counts as inactive.
     */
    public final boolean isSongActive() {
        return activeSongLiveData.getValue() != null && RealmObject.isValid((Song)activeSongLiveData.getValue());
    }

    /**
     * The first four properties are notified on every call. Property 5 is notified only when
     * crossing 1, and 8 only when crossing 0: 0.5 to 1 fires 5, 0 to 0.5 fires 8, and 0 to 1 fires
     * both.
     */
    public final void setVolume(float volume) {
        final boolean fullVolumeChanged = (volume == 1 && this.volume != 1) ||
                (volume != 1 && this.volume == 1);
        final boolean noVolumeChanged = (volume == 0 && this.volume != 0) ||
                (volume != 0 && this.volume == 0);
        this.volume = volume;
        notifyPropertyChanged(6);
        notifyPropertyChanged(9);
        notifyPropertyChanged(1);
        notifyPropertyChanged(2);
        if (fullVolumeChanged) {
            notifyPropertyChanged(5);
        }
        if (noVolumeChanged) {
            notifyPropertyChanged(8);
        }
    }
}
