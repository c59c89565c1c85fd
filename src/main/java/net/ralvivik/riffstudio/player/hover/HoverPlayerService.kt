/*
 * Runs a floating player window as a foreground service and keeps it in step with playback.
 * onCreate checks the overlay permission and inflates the layout. It places the window near the
 * bottom centre of the screen, registers for bus events and notification actions, posts the
 * foreground notification and binds to the player service. onDestroy undoes those steps. Bus
 * events drive fading, hiding, showing and progress updates, and two springs move the window
 * through position listeners. The hidden and dismissing flags gate the animations, the frame
 * callbacks and the notification's text and buttons.
 */
package net.ralvivik.riffstudio.player.hover

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import org.greenrobot.eventbus.Subscribe
import common.ServiceActionReceiver
import androidx.core.app.ServiceCompat as ForegroundCompat
import androidx.core.app.NotificationCompat.Action as NotificationAction
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.content.ContextCompat as ThemeColors
import app.ui.binding.AbstractHoverPlayerBinding
import display.WindowManagerCompat
import events.LooperInfoEvent
import hover.HoverPositionListener
import hover.HoverDelegateHolder
import hover.HoverRunningEvent
import hover.AppConfig as HoverServiceContract
import hover.HoverAnimatorListener as OverlayAnimatorListener
import hover.WindowPositionListener
import kotlin.math.sqrt
import logging.Logger
import app.infra.EventBusWrapper
import items.SongItem
import net.ralvivik.riffstudio.R
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication
import net.ralvivik.riffstudio.infra.app.logging.ReportedException
import net.ralvivik.riffstudio.player.PlayerService
import overlay.OverlayToggleEvent
import android.provider.Settings as Permissions
import androidx.dynamicanimation.animation.SpringForce as Spring
import androidx.dynamicanimation.animation.SpringAnimation as SpringMotion
import androidx.dynamicanimation.animation.FloatValueHolder as ValueHolder
import playback.LooperInfo
import playback.PlaybackController
import playback.PlayerStatusEvent
import app.player.FrameCallbackLoop
import app.player.PlayerServiceConnection
import binding.BindingComponent
import androidx.databinding.DataBindingUtil as BindingInflater

private const val HIDE_NOTIFICATION_ACTION = "net.example.riffstudio.player.hover.action.NOTIFICATION_HIDE"
private const val SHOW_NOTIFICATION_ACTION = "net.example.riffstudio.player.hover.action.NOTIFICATION_SHOW"
private const val DISABLE_NOTIFICATION_ACTION = "net.example.riffstudio.player.hover.action.NOTIFICATION_DISABLE"
private const val NOTIFICATION_ID = 8194

/**
 * Both position springs share these values; a damping ratio below 1 lets the window overshoot and
 * then settle rather than stop dead.
 */
private const val STIFFNESS = 1500F
private const val DAMPING_RATIO = 0.5F

/**
 * Maintains and manages a hovering playback overlay and the foreground
 * notification that shows, hides or disables it.
 */
public class HoverPlayerService : Service(), HoverServiceContract {

  val playerConnection = PlayerServiceConnection(1, this)
  val frameCallback = FrameCallbackLoop(this)
  val actionReceiver = ServiceActionReceiver(this, 3, false)
  val eventBus: EventBusWrapper = RiffStudioApplication.instance.component.eventBusProvider.get() as EventBusWrapper
  /**
   * Holds the display size in pixels, filled in place by updateDimensions and used for placing the
   * window.
   */
  val screenSize = Point()

  val xSpring = SpringMotion(ValueHolder()).apply {
    spring = Spring().apply {
      stiffness = STIFFNESS
      dampingRatio = DAMPING_RATIO
    }
  }
  val ySpring = SpringMotion(ValueHolder()).apply {
    spring = Spring().apply {
      stiffness = STIFFNESS
      dampingRatio = DAMPING_RATIO
    }
  }

  init {
    // Each spring gets its own listener, so the two coordinates animate independently.
    xSpring.addUpdateListener(WindowPositionListener(this, 0))
    ySpring.addUpdateListener(WindowPositionListener(this, 1))
  }

  var overlayWidth = 0
  var overlayHeight = 0
  lateinit var layoutParams: WindowManager.LayoutParams
  @JvmField
  var binding: AbstractHoverPlayerBinding? = null
  var viewModel: HoverDelegateHolder? = null
  /**
   * Set by collapse and cleared by expand; while it is true, updateFrameCallback keeps no frame
   * callback posted and the notification offers the show action.
   */
  var hidden = false
  /**
   * fadeOut sets this and returns early while it is set, so repeated calls start no second fade.
   */
  var dismissing = false
  @JvmField
  var player: PlaybackController? = null

  override fun onBind(intent: Intent): IBinder? = null

  override fun onCreate() {
    super.onCreate()

    Logger.debug("onCreate")

    // Without the permission the service stops before creating anything, which leaves binding null
    // so onDestroy skips its cleanup.
    if (!Permissions.canDrawOverlays(this)) {
      Logger.error(ReportedException.withMessage(
          "shouldn't be trying to run HoverPlayerService without the overlay permission"))
      stopSelf()
      return
    }

    isRunning = true

    val viewModel = HoverDelegateHolder(this)
    val binding: AbstractHoverPlayerBinding =
      (BindingInflater.inflate(LayoutInflater.from(this), 2131558478, null, false,
          BindingComponent.defaultComponent) as AbstractHoverPlayerBinding).also { binding ->
        binding.setProgressModel(viewModel)
      }
    this.binding = binding
    this.viewModel = viewModel
    // Must run before the layout params are built, since they read overlayWidth, overlayHeight and
    // screenSize.
    updateDimensions()

    @Suppress("DEPRECATION")
    val layoutParams = WindowManager.LayoutParams(
        overlayWidth,
        overlayHeight,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
          WindowManager.LayoutParams.TYPE_PHONE
        },
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT,
    ).apply {
      // With top-left gravity, x and y are offsets from the top-left corner. Example: a
      // 1080-pixel-wide screen and a 300-pixel-wide overlay give x = 390, which centres it. A
      // 1920-pixel-tall screen and a 200-pixel-tall overlay give y = 1720 * 5 / 6 = 1433, five
      // sixths of the way down the free space.
      gravity = Gravity.TOP or Gravity.LEFT
      x = (screenSize.x - overlayWidth) / 2
      y = ((screenSize.y - overlayHeight) * 5F / 6F).toInt()
    }
    this.layoutParams = layoutParams

    WindowManagerCompat.from(this).addView(binding.root, layoutParams)

    binding.hoverView.setup(HoverPositionListener(this))

    // Because the PlayerStatusEvent subscriber is sticky, registering also delivers the latest
    // posted status at once.
    eventBus.register(this)
    eventBus.post(HoverRunningEvent(true))

    // Listen for the notification actions
    val filter = IntentFilter().apply {
      addAction(DISABLE_NOTIFICATION_ACTION)
      addAction(SHOW_NOTIFICATION_ACTION)
      addAction(HIDE_NOTIFICATION_ACTION)
    }
    ThemeColors.registerReceiver(this, actionReceiver, filter, ThemeColors.RECEIVER_NOT_EXPORTED)
    // The action receiver is registered first, so the notification's buttons have a handler as
    // soon as it shows.
    // From Android 8 the notification needs its channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel(
          "hover-channel", getString(R.string.hover_notification_channel), NotificationManager.IMPORTANCE_LOW))
    }
    // hidden is still false here, so the first notification shows the visible title and offers the
    // hide action.
    startForeground(NOTIFICATION_ID, buildNotification())

    // BIND_AUTO_CREATE creates the player service if it isn't running, and the binding lasts until
    // onDestroy unbinds it.
    bindService(Intent(this, PlayerService::class.java), playerConnection, Context.BIND_AUTO_CREATE)
  }

  override fun onDestroy() {
    super.onDestroy()
    Logger.debug("onDestroy")
    // Nothing was bound or registered when onCreate stopped early
    if (binding == null) {
      return
    }
    unbindService(playerConnection)
    player = null

    // STOP_FOREGROUND_REMOVE also removes the notification, which matches stopForeground(true) on
    // older releases.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
      ForegroundCompat.stopForeground(this, Service.STOP_FOREGROUND_REMOVE)
    } else {
      @Suppress("DEPRECATION")
      stopForeground(true)
    }
    unregisterReceiver(actionReceiver)

    // The false event is posted before unregistering, so other subscribers learn that the overlay
    // has gone.
    val overlayRunning = HoverRunningEvent(false)
    eventBus.post(overlayRunning)
    eventBus.unregister(this)
    isRunning = false
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    // START_NOT_STICKY means the system does not recreate the service after killing its process
    // until it is started again.
    return START_NOT_STICKY
  }

  @Subscribe(sticky = true)
  @Suppress("unused")
  fun onEvent(status: PlayerStatusEvent) {
    val state = status.status
    // Status 0 fades the overlay out and skips the rest. Only status 1 counts as playing: it marks
    // the view model active and keeps frame callbacks running. Status 3 also refreshes the
    // progress once.
    if (state == 0) {
      fadeOut()
      return
    }
    val playing = state == 1
    viewModel?.let {
      it.active = playing
      it.notifyPropertyChanged(19)
    }
    updateFrameCallback(playing)
    if (state == 3) {
      updateProgress()
    }
  }

  @Subscribe
  @Suppress("unused")
  fun onEvent(event: LooperInfoEvent) {
    val player = player ?: return
    val binding = binding ?: return

    binding.looperView.setLooperInfo(player.looper.target as LooperInfo)
  }

  @Subscribe
  @Suppress("unused")
  fun onEvent(event: OverlayToggleEvent) {
    if (event.isVisible) {
      collapse()
    } else {
      expand()
    }
  }

  override fun onTaskRemoved(rootIntent: Intent) {
    // Removing the app's task fades the overlay out the same way status 0 does.
    fadeOut()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // The position is kept as a fraction of the free space, taken before updateDimensions so that
    // it uses the old sizes. Example: x = 390 of 780 free pixels gives 0.5. On a 1920-pixel-wide
    // screen with 1620 pixels free, x then becomes 810.
    val widthRatio = layoutParams.x.toFloat() / (screenSize.x - overlayWidth)
    val heightRatio = layoutParams.y.toFloat() / (screenSize.y - overlayHeight)
    updateDimensions()

    layoutParams.apply {
      x = (widthRatio * (screenSize.x - overlayWidth)).toInt()
      y = (heightRatio * (screenSize.y - overlayHeight)).toInt()
    }
    WindowManagerCompat.from(this).updateViewLayout(binding!!.hoverView, layoutParams)
  }

  fun updateFrameCallback(playing: Boolean) {
    val frameCallback = frameCallback
    // A frame callback is posted only while playing and not hidden. The scheduled flag stops a
    // second post from stacking callbacks, and any other case removes the pending one.
    if (playing && !hidden) {
      if (!frameCallback.scheduled) {
        frameCallback.scheduled = true
        frameCallback.choreographer.postFrameCallback(frameCallback)
      }
    } else if (frameCallback.scheduled) {
      frameCallback.choreographer.removeFrameCallback(frameCallback)
      frameCallback.scheduled = false
    }
  }

  fun updateProgress() {
    val player = player ?: return
    val binding = binding ?: return

    // Progress is the position divided by the item's duration, or 0 with no item or when stopped.
    // For example, position 30000 of duration 120000 gives 0.25.
    val progress = if (player.currentItem == null || player.stopped) {
      0F
    } else {
      player.player.position.toFloat() / (player.currentItem as SongItem).duration
    }
    binding.looperView.setProgress(progress)
  }

  fun updateDimensions() {
    val res = resources
    @Suppress("DEPRECATION")
    WindowManagerCompat.from(this).defaultDisplay.getSize(screenSize)
    overlayWidth = res.getDimensionPixelSize(R.dimen.hover_player_width)
    overlayHeight = res.getDimensionPixelSize(R.dimen.hover_player_height)
  }

  fun fadeOut() {
    if (dismissing) {
      return
    }
    dismissing = true
    // Needs the binding created in onCreate. The fade's listener receives this service so it can
    // act once the animation ends.
    binding!!.hoverView.animate()
        .alpha(0F)
        .setListener(OverlayAnimatorListener(this, 0))
  }

  fun collapse() {
    // hidden is set before buildNotification, so the reposted notification shows the hidden title
    // and the show action.
    hidden = true
    binding!!.hoverView.animate()
        .alpha(0F)
        .setListener(OverlayAnimatorListener(this, 1))
    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, buildNotification())
  }

  fun expand() {
    hidden = false
    // The view is made visible before the alpha animation so that the fade-in can be seen.
    binding!!.hoverView.visibility = View.VISIBLE
    binding!!.hoverView.animate()
        .alpha(1F)
        .setListener(OverlayAnimatorListener(this, 2))
    // Frame callbacks stop while hidden, so progress, looper info and the frame callback are
    // brought up to date here.
    updateProgress()
    player?.let { binding?.looperView?.setLooperInfo(it.looper.target as LooperInfo) }
    refreshPlaying(this)
    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, buildNotification())
  }

  fun buildNotification(): Notification {
    return NotificationBuilder(this, "hover-channel").apply {
      setContentTitle(getString(if (!hidden) {
        R.string.msg_hover_player
      } else {
        R.string.msg_hover_player_hidden
      }))
      @Suppress("DEPRECATION")
      priority = Notification.PRIORITY_LOW
      setShowWhen(false)
      setSmallIcon(R.drawable.ic_hover_notification)
      setColor(ThemeColors.getColor(this@HoverPlayerService, R.color.default_accent))
      setColorized(false)
      setOngoing(true)

      // Add actions
      val showHideActionName = getString(
          if (hidden) {
            R.string.notification_action_show
          } else {
            R.string.notification_action_hide
          })
      // The button sends the action for the opposite of the current state, and the receiver
      // registered in onCreate listens for exactly these actions.
      val showHideAction = if (hidden) {
        SHOW_NOTIFICATION_ACTION
      } else {
        HIDE_NOTIFICATION_ACTION
      }
      val owner = actionReceiver.owner as HoverPlayerService
      // FLAG_UPDATE_CURRENT with request code 0 updates any matching pending intent. The show/hide
      // and disable intents stay distinct because their actions differ. FLAG_IMMUTABLE keeps
      // receivers from altering the intent.
      val showHideIntent = PendingIntent.getBroadcast(owner, 0, Intent(showHideAction),
          PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
      addAction(NotificationAction(0, showHideActionName, showHideIntent))
      val disableActionName = getString(R.string.notification_action_disable)
      val disableIntent = PendingIntent.getBroadcast(owner, 0, Intent(DISABLE_NOTIFICATION_ACTION),
          PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
      addAction(NotificationAction(0, disableActionName, disableIntent))
    }.build()
  }

  companion object {

    @JvmField
    var isRunning = false

    @JvmStatic
    fun refreshPlaying(service: HoverPlayerService) {
      val player = service.player
      // Frame callbacks run only when a player is bound and its state is 1; otherwise
      // updateFrameCallback removes any pending one.
      service.updateFrameCallback(player != null && player.state == 1)
    }
  }
}
