/*
 * Runs playback as an Android service that clients bind to, and that is also started in the
 * foreground while a notification is shown. onCreate wires a PlaybackController, a media3
 * MediaSession, a realm and event-bus subscriptions, restores the last played song from
 * preferences, then calls updatePlaybackState. That method turns the controller's state into a
 * sticky PlayerStatusEvent, posts or cancels the media notification, enters or leaves the
 * foreground to match, and adds playing time to the RateManager's total. Media-button intents and
 * bus events for engine, shutdown and pitch or speed changes all act on the shared
 * playbackController. A ServiceLifecycleDispatcher gives the service a Lifecycle, so LiveData can
 * be observed with it.
 */
package net.ralvivik.riffstudio.player;

import app.dispatch.StringFormats;




import app.notification.NotificationHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ServiceLifecycleDispatcher;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaStyleNotificationHelper;

import com.google.common.collect.ImmutableList;

import scheduler.PlaybackScheduler;

import playback.AudioFocusHandler;
import playback.ArtworkCallback;
import playback.AudioSettings;
import playback.PlaybackController;
import playback.PlaybackListener;
import playback.PlayerBinder;
import playback.PlayerController;
import playback.PlayerStatusEvent;
import playback.ServiceListener;

import app.rating.RateManager;

import app.infra.EventBusWrapper;
import app.infra.RiffPreferences;
import app.di.provider.ServicesModule;
import app.setlist.ChangeObserver;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import io.realm.RealmList;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import loader.ImageLoader;
import com.squareup.picasso.RequestCreator;

import preferences.PreferenceStore;

import livedata.PlaylistLiveData;
import net.ralvivik.riffstudio.RiffStudioActivity;


import org.greenrobot.eventbus.Subscribe;

import app.events.EngineChangeEvent;
import app.events.ShutdownEvent;
import events.AdjustEvent;

import items.BookmarkItem;
import items.SongItem;

import logging.Logger;

/**
 * Acts as its own LifecycleOwner through lifecycleRegistry. The dispatcher must hear of each
 * create, bind, start and destroy before the matching super call; dispatchCreate, onBindInternal,
 * onStart and dispatchDestroy each do this.
 */
public class PlayerService extends Service implements PlaybackListener, ServiceListener, LifecycleOwner {

    public static final int NO_ID = 0;

    public PreferenceStore preferences;
    public final ServiceLifecycleDispatcher lifecycleRegistry = new ServiceLifecycleDispatcher(this);
    public PlaybackController playbackController;
    public NotificationHelper notificationHelper;
    public SetlistRealm setlistRealm;
    public RateManager engagementTracker;
    public AudioSettings settings;
    /**
     * Returned from every onBind call.
     */
    public final PlayerBinder binder = new PlayerBinder(this);
    public MediaSession mediaSession;
    public PlaybackScheduler scheduler;
    /**
     * True from startForeground until the service leaves the foreground; it stops
     * updatePlaybackState from calling startForeground again on each update.
     */
    public boolean isForeground = false;
    public boolean stopRequested;
    /**
     * Holds the songs that updatePlaybackState scans to find the one named by the status event.
     */
    public final PlaylistLiveData playlistLiveData = new PlaylistLiveData(0);
    public String songUuid;
    public EventBusWrapper sessionComponent;

    @Override
    public final IBinder onBind(Intent intent) {
        // onBindInternal only moves the lifecycle forward; its null return is discarded, and
        // clients get binder.
        onBindInternal(intent);
        Logger.info("onBind");
        return binder;
    }

    @Override
    public final void onCreate() {
        // Must run first: it sends the create lifecycle event and runs Service.onCreate before
        // playlistLiveData is observed below.
        dispatchCreate();
        Logger.info("onCreate");

        ServicesModule component = RiffStudioApplication.instance.component;
        sessionComponent = (EventBusWrapper) component.eventBusProvider.get();
        Context context = (Context) component.contextProvider.get();
        Context controllerContext = (Context) component.contextProvider.get();
        PlayerController controller = new PlayerController(controllerContext);
        PreferenceStore playerPreferences = (PreferenceStore) component.preferenceStoreProvider.get();
        RiffPreferences riffPreferences = (RiffPreferences) component.loggerProvider.get();
        playbackController = new PlaybackController(context, controller, playerPreferences, riffPreferences);
        Context notificationContext = (Context) component.contextProvider.get();
        ImageLoader imageLoader = (ImageLoader) component.imageLoaderProvider.get();
        notificationHelper = new NotificationHelper(notificationContext, imageLoader);
        ExecutorService executor = (ExecutorService) component.executorProvider.get();
        setlistRealm = new SetlistRealm();
        engagementTracker = (RateManager) component.rateManagerProvider.get();
        settings = (AudioSettings) component.audioSettingsProvider.get();
        preferences = (PreferenceStore) component.preferenceStoreProvider.get();

        // Opened here and closed in onDestroy.
        setlistRealm.open();
        MediaSession.Callback sessionCallback = new MediaSession.Callback() { };
        Bundle extras = Bundle.EMPTY;
        ImmutableList<CommandButton> customLayout = ImmutableList.of();
        DataSourceBitmapLoader bitmapLoader = new DataSourceBitmapLoader(this);
        CacheBitmapLoader cachingBitmapLoader = new CacheBitmapLoader(bitmapLoader);
        // The session sees the player through the controller's navigator, which offers the queue's
        // next and previous.
        mediaSession = new MediaSession.Builder(this, playbackController.navigator).setCustomLayout(customLayout).setCallback(sessionCallback)
                .setExtras(extras).setSessionExtras(extras).setBitmapLoader(cachingBitmapLoader).build();
        // Links the controller back to this service: it sets the connected flag and the service
        // reference, and adds this as a listener so playback callbacks reach it. onDestroy removes
        // the listener and clears connected.
        playbackController.connected = true;
        PlaybackController pc = playbackController;
        pc.service = this;
        pc.listeners.add(this);
        // Starts with the engine from AudioSettings; an EngineChangeEvent replaces it later.
        playbackController.configure(settings.engine);

        // From here on, the @Subscribe handlers receive bus events; onDestroy unregisters last.
        sessionComponent.register(this);
        // The observer gets values only once the lifecycle reaches STARTED, which takes a bind or
        // a start command.
        playlistLiveData.observe(this, new ChangeObserver(4, this));
        String playlistUUID = preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", null);
        String itemUuid = preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_ITEM_UUID", null);
        Logger.debug("loadLastPlayedSong - playlistUUID=%s, itemUuid=%s", playlistUUID, itemUuid);
        // Restores only when both UUIDs were saved; with either one missing, the controller stays
        // empty.
        if(playlistUUID != null && itemUuid != null) {
            playbackController.loadSong(playlistUUID, itemUuid, false);
        }

        // Publishes the first status. If a restored song is found in the playlist, this also posts
        // the first notification.
        updatePlaybackState();
    }

    @Override
    public final void onDestroy() {
        // Lifecycle destroy events go out first, so the playlist observer is removed before the
        // resources below are released.
        dispatchDestroy();
        Logger.info("onDestroy");
        setlistRealm.close();
        playbackController.listeners.remove(this);

        PlaybackController playbackController = this.playbackController;
        playbackController.player.player.release();

        AudioFocusHandler audioFocus = playbackController.audioFocus;
        Logger.info("giveUpAudioFocus");
        // Focus is abandoned only when focusState is 2; focusState drops to 0 only if the abandon
        // call returns 1, and otherwise stays 2.
        if (audioFocus.focusState == 2 && audioFocus.audioManager.abandonAudioFocus(audioFocus) == 1) {
            audioFocus.focusState = 0;
        }

        // The flag keeps this from unregistering a receiver that is not registered, which would
        // throw IllegalArgumentException.
        if (playbackController.receiverRegistered) {
            playbackController.context.unregisterReceiver(playbackController.noisyReceiver);
            playbackController.receiverRegistered = false;
        }

        MediaSession mediaSession = this.mediaSession;
        playbackController.connected = false;

        // The session goes before the bus. Any failure while releasing is
        // swallowed, so the service still unregisters from the bus below.
        try {
            mediaSession.release();
        } catch(Exception ignored) {
        }

        this.mediaSession = null;
        sessionComponent.unregister(this);
    }

    @Override
    public final void onStart(Intent intent, int start_id) {
        // Service.onStartCommand's default calls onStart, so the super call in onStartCommand is
        // what delivers the start lifecycle event here.
        lifecycleRegistry.onServicePreSuperOnStart();
        super.onStart(intent, start_id);
    }

    @Override
    public final void onRebind(Intent intent) {
        Logger.info("onRebind");
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.info("onUnbind");
        // Returning true makes the system call onRebind rather than onBind when clients bind
        // again.
        return true;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("onStartCommand - intent=%s", intent);
        super.onStartCommand(intent, flags, startId);

        // Only media-button intents trigger actions. Any other intent, such as the self-start in
        // updatePlaybackState or the notification's delete intent, only keeps the service started.
        if(Objects.equals(intent.getAction(), "android.intent.action.MEDIA_BUTTON")) {
            KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(
                    Intent.EXTRA_KEY_EVENT);
            // A media-button intent without a key event does nothing.
            if(keyEvent == null) {
                return START_NOT_STICKY;
            }

            PlaybackController playbackController;
            switch(keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    playbackController = this.playbackController;
                    Logger.info("play");
                    // Play starts playback only when nothing is playing, so a repeated play key
                    // changes nothing.
                    if (!playbackController.player.isPlaying()) {
                        playbackController.startPlayback();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    playbackController = this.playbackController;
                    Logger.info("pause");
                    // Pause clears playWhenReady instead of stopping the player.
                    playbackController.player.setPlayWhenReady(false);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    this.playbackController.skipNext();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    this.playbackController.skipPrevious();
                    break;
            }
        }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service for
        // this command.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onEvent(EngineChangeEvent event) {
        playbackController.configure(event.config);
    }

    public final void dispatchCreate() {
        // The dispatcher call has to come before super.onCreate.
        lifecycleRegistry.onServicePreSuperOnCreate();
        super.onCreate();
    }

    public final void dispatchDestroy() {
        ServiceLifecycleDispatcher lifecycleRegistry = this.lifecycleRegistry;

        // The dispatcher call has to come before super.onDestroy.
        lifecycleRegistry.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry.getLifecycle();
    }

    public final IBinder onBindInternal(Intent intent) {
        // Throws on a null intent before any lifecycle event is sent.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        lifecycleRegistry.onServicePreSuperOnBind();
        return null;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Leaves the foreground, asks to stop, cancels the notification with the same 8192 id used
        // when posting it, then ends the process.
        Logger.info("stopServiceAndStopForeground - calling stopForeground() & stopSelf()");
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceCompat.stopForeground(this, 1);
        } else {
            stopForeground(true);
        }
        stopSelf();
        this.isForeground = false;
        NotificationHelper notificationHelper = this.notificationHelper;
        Logger.info("cancelNotification");
        ((NotificationManager) notificationHelper.notificationManager).cancel(8192);
        // Ends the process at once; nothing after this call runs.
        System.exit(0);
    }

    @Subscribe
    public void onEvent(ShutdownEvent event) {
        // Sets stopRequested before stopping the player. stopSelf destroys the service only once
        // no client is still bound.
        stopRequested = true;
        playbackController.player.player.stop();
        stopSelf();
    }

    @Subscribe
    public void onEvent(AdjustEvent event) {
        // Applies only when the event id equals the current item's uuid; the cast assumes the
        // current item is a SongItem.
        BookmarkItem bookmark = playbackController.currentItem;
        if (bookmark != null
            && ((SongItem)bookmark).uuid
                .equals(event.id)) {
            float amount = event.amount;
            PlaybackController playbackController;
            switch(event.type) {
                case 0:
                    playbackController = this.playbackController;
                    // Type 0 sets pitch to 2 raised to amount/12 and keeps the current speed:
                    // amount 12 gives 2.0, amount -12 gives 0.5, amount 0 gives 1.0.
                    float pitch = (float)Math.pow(2.0, (double)amount / 12.0);
                    if (playbackController.currentItem != null) {
                        PlayerController controller = playbackController.player;
                        controller.pitch = pitch;
                        PlaybackParameters playbackSettings = new PlaybackParameters(controller.speed, pitch);
                        controller.player.setPlaybackParameters(playbackSettings);
                    }
                    break;
                case 1:
                    playbackController = this.playbackController;
                    // Type 1 divides amount by 100 and keeps the current pitch: 150 gives speed
                    // 1.5, 100 gives 1.0. Any other type changes nothing.
                    float speed = amount / 100.0F;
                    if (playbackController.currentItem != null) {
                        PlayerController controller = playbackController.player;
                        controller.speed = speed;
                        PlaybackParameters playbackSettings = new PlaybackParameters(speed, controller.pitch);
                        controller.player.setPlaybackParameters(playbackSettings);
                    }
            }
        }

    }

    /**
     * Called at the end of onCreate. It posts the status event, then updates the notification and
     * the foreground state from it, then updates engagement time.
     */
    public final void updatePlaybackState() {
        PlaybackController pc = playbackController;
        int state = pc.state;
        PlayerStatusEvent event = new PlayerStatusEvent(state, pc.bookmarkList, pc.currentItem);
        // State accepted by isPlayingOrPaused but with no song uuid: logs, shows a toast, stops
        // the player, marks it stopped and returns. No event is posted, and the notification,
        // foreground and engagement time are left as they were.
        if (StringFormats.isPlayingOrPaused(state)
                && event.getSongUuid() == null) {
            Logger.error(ReportedException.withMessage("Caught a state == (PLAYING|PAUSED) && songUuid == null scenario; stopping..."));
            Toast.makeText(this, R.string.player_notification_playback_error,
                    Toast.LENGTH_LONG).show();
            PlaybackController current = this.playbackController;
            Logger.info("stop");
            current.player.player.stop();
            current.stopped = true;
            return;
        }

        // keep the latest status as a sticky event, then post it
        // The sticky copy is stored under its lock before posting, so subscribers that register
        // later still get the latest status.
        sessionComponent.bus.postSticky(event);

        Song song;
        // Linear scan with no break, so among duplicate uuids the last match wins. A null song
        // uuid matches nothing, and a null playlist leaves song null.
        if(playlistLiveData.getValue() != null) {
            song = null;
            for(Song _song : (Iterable<Song>) (RealmList) playlistLiveData.getValue()) {
                if(_song.getUuid().equals(event.getSongUuid())) {
                    song = _song;
                }
            }
        } else {
            song = null;
        }

        NotificationHelper helper = notificationHelper;
        int reproductionStatus = event.status;
        MediaSession session = mediaSession;
        // The status is forced to 0 only for the notification; the engagement code below still
        // reads event.status.
        if (StringFormats.isPlayingOrPaused(reproductionStatus) && song == null) {
            Logger.error(ReportedException.withMessage("can't be playing a null song... hacking it"));
            reproductionStatus = 0;
        }
        Bitmap placeholder = (Bitmap) helper.placeholderArtwork;
        NotificationCompat.Builder builder;
        // A notification is built only when the song was found; otherwise builder stays null and
        // the notification is cancelled below.
        if (song != null) {
            Context context = (Context) helper.context;
            int startModeId = NO_ID;
            // Tapping opens RiffStudioActivity with a start-mode extra. Dismissing sends this
            // service an intent with ARG_NOTIFICATION_DISMISSED, which onStartCommand treats as a
            // non-media-button intent.
            Intent intent = new Intent(context, RiffStudioActivity.class);
            intent.putExtra("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 1);
            PendingIntent activity = PendingIntent.getActivity(context, 1, intent, 335544320);
            Intent dismissIntent = new Intent(context, PlayerService.class);
            dismissIntent.putExtra("ARG_NOTIFICATION_DISMISSED", true);
            PendingIntent service = PendingIntent.getService(context, 0, dismissIntent, 67108864);
            Resources resources = context.getResources();
            builder = new NotificationCompat.Builder(context, "media-channel");
            builder.setContentTitle(
                    !TextUtils.isEmpty(song.getTitle()) ? song.getTitle() : resources.getString(2131952125));
            builder.setContentText(
                    !TextUtils.isEmpty(song.getArtist()) ? song.getArtist() : resources.getString(2131952123));
            builder.setVisibility(1);
            builder.setShowWhen(false);
            builder.setStyle(new MediaStyleNotificationHelper.MediaStyle(session));
            builder.setSmallIcon(2131230968);
            builder.setLargeIcon(placeholder);
            builder.setColor(ContextCompat.getColor(context, 2131099698));
            builder.setContentIntent(activity);
            builder.setDeleteIntent(service);
            builder.setLocalOnly(false);
            builder.setOnlyAlertOnce(true);
            // The notification can't be swiped away only when the status is 1; the same value
            // picks the middle action below.
            builder.setOngoing(reproductionStatus == 1);
            builder.addAction(new NotificationCompat.Action(2131231149, context.getString(2131952112),
                    NotificationHelper.buildMediaButtonIntent(context, 88)));
            if (reproductionStatus == 1) {
                builder.addAction(new NotificationCompat.Action(2131231147, context.getString(2131951937),
                        NotificationHelper.buildMediaButtonIntent(context, 127)));
            } else {
                builder.addAction(new NotificationCompat.Action(2131231148, context.getString(2131951948),
                        NotificationHelper.buildMediaButtonIntent(context, 126)));
            }
            builder.addAction(new NotificationCompat.Action(2131231150, context.getString(2131952113),
                    NotificationHelper.buildMediaButtonIntent(context, 87)));
        } else {
            builder = null;
        }

        Notification notification;
        if (builder != null) {
            // Artwork is loaded into an ArtworkCallback stored on the helper, sized to the
            // platform's large-icon dimensions. The loader can deliver a cached bitmap before into
            // returns, in which case loaded is already true and the placeholder is not forced.
            if (song.hasArtwork()) {
                helper.artworkCallback = new ArtworkCallback(helper, builder);
                String artworkUri = song.getArtworkUri();
                RequestCreator request = ((ImageLoader) helper.imageLoader).load(artworkUri);
                request.resizeDimen(android.R.dimen.notification_large_icon_width,
                        android.R.dimen.notification_large_icon_height);
                request.into((ArtworkCallback) helper.artworkCallback);
                ArtworkCallback callback = (ArtworkCallback) helper.artworkCallback;
                // the artwork has not arrived yet, show the placeholder meanwhile
                if (!callback.loaded) {
                    callback.usedPlaceholder = true;
                    builder.setLargeIcon(placeholder);
                }
            } else {
                builder.setLargeIcon(placeholder);
            }
            // Built with whichever large icon is set at this moment.
            notification = builder.build();
            Logger.info("postNotification - notification=" + notification);
            ((NotificationManager) helper.notificationManager).notify(8192, notification);
        } else {
            Logger.info("cancelNotification");
            ((NotificationManager) helper.notificationManager).cancel(8192);
            notification = null;
        }

        // The service enters the foreground once. It first starts itself with
        // startForegroundService, which triggers onStartCommand with a plain intent. It then calls
        // startForeground with the same 8192 id, as the system requires soon after such a start.
        if (notification != null) {
            if (!this.isForeground) {
                Logger.info("startServiceAndStartForeground - calling startForegroundService() & startForeground()");
                ContextCompat.startForegroundService(this,
                        new Intent(this, PlayerService.class));
                startForeground(8192, notification);
                this.isForeground = true;
            }
        } else if (this.isForeground) {
            // Without a notification, a service that is in the foreground leaves it and asks to
            // stop. This matches onTaskRemoved, except that the process does not exit.
            Logger.info("stopServiceAndStopForeground - calling stopForeground() & stopSelf()");
            if (Build.VERSION.SDK_INT >= 24) {
                ServiceCompat.stopForeground(this, 1);
            } else {
                stopForeground(true);
            }
            stopSelf();
            this.isForeground = false;
        }

        // lastShownMillis of -1 means no engagement period is open. Status 1 opens one, and any
        // other status closes an open one.
        RateManager rateManager = engagementTracker;
        boolean playing = event.status == 1;

        if (rateManager.lastShownMillis == -1L && playing) {
            rateManager.lastShownMillis = System.currentTimeMillis();
            Logger.info("onReproductionStatusChanged - recording start of engagement period");
        } else if (rateManager.lastShownMillis != -1L && !playing) {
            // Example: opened at 1,000,000 ms and closed at 1,095,500 ms gives 95,500 ms.
            // toSeconds truncates this to 95, so a stored total of 300 becomes 395.
            long engagementTime = System.currentTimeMillis() - rateManager.lastShownMillis;
            long engagementTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(engagementTime);
            Logger.info("onReproductionStatusChanged - incrementing total engagement time by %d seconds", engagementTimeSeconds);
            // The seconds are cast to int before being added to the int total kept in preferences.
            int seconds = (int) engagementTimeSeconds;
            SharedPreferences prefs = rateManager.prefs.prefs;
            int total = prefs.getInt("TOTAL_ENGAGEMENT_TIME", 0);
            int newTotal = total + seconds;
            Logger.info("incrementEngagementTime - incrementing TOTAL_ENGAGEMENT_TIME: %d + %d = %d", total, seconds, newTotal);
            prefs.edit().putInt("TOTAL_ENGAGEMENT_TIME", newTotal).apply();
            rateManager.lastShownMillis = -1L;
        }
    }
}
