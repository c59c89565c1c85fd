package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import overlay.OverlayToggleEvent;

/**
 * Receives a service's notification actions. Kind 3, the only one, is the hover player's: hide or
 * show its window, or disable it (the actions HoverPlayerService registers it for).
 */
public final class ServiceActionReceiver extends BroadcastReceiver {
  public final Object owner;
  public final int kind;
  public final boolean flag;

  public ServiceActionReceiver(Object owner, int kind, boolean flag) {
    this.owner = owner;
    this.kind = kind;
    this.flag = flag;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final HoverPlayerService service = (HoverPlayerService) owner;
    final String action = intent.getAction();
    if ("net.example.riffstudio.player.hover.action.NOTIFICATION_HIDE".equals(action)) {
      service.getEventBus().post(new OverlayToggleEvent(true));
    } else if ("net.example.riffstudio.player.hover.action.NOTIFICATION_SHOW".equals(action)) {
      service.getEventBus().post(new OverlayToggleEvent(false));
    } else if ("net.example.riffstudio.player.hover.action.NOTIFICATION_DISABLE".equals(action)) {
      service.fadeOut();
    }
  }
}
