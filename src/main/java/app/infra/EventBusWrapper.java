package app.infra;

import org.greenrobot.eventbus.EventBus;

public final class EventBusWrapper {

  public final EventBus bus;

  public EventBusWrapper() {
    // The shared default bus, created on first use
    bus = EventBus.getDefault();
  }

  public final void post(final Object event) {
    bus.post(event);
  }

  /**
   * Subscribes the object's public @Subscribe methods, found once per class by walking up the
   * class hierarchy (platform classes excluded). A subscriber without any such method throws
   * EventBusException.
   */
  public final void register(final Object paramObject) {
    bus.register(paramObject);
  }

  /**
   * Unsubscribes every method of the object; an object that was not registered is only logged.
   */
  public final void unregister(final Object paramObject) {
    bus.unregister(paramObject);
  }
}
