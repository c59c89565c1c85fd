/*
 * Lazily creates, or reuses, one process-wide default EventBus and forwards every post to it.
 * register finds a subscriber's public @Subscribe methods by reflection, walking up its class
 * hierarchy, and caches the list per class in METHOD_CACHE. It then subscribes each method on the
 * bus. unregister removes all of that subscriber's Subscriptions for each event type it had, then
 * drops it from typesBySubscriber. Both register and unregister hold the bus lock while they
 * change its maps.
 */
package app.infra;

import platform.PlatformChecker;

import com.google.android.gms.internal.measurement.S0_2;

import finder.FindState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import eventbus.EventBus;
import eventbus.Subscribe;
import eventbus.SubscriberMethod;
import eventbus.SubscriberMethodFinder;
import eventbus.Subscription;

/**
 * EventBus's own default-instance, register and unregister code, as R8 inlined it into
 * EventBusWrapper (S0_2 the string helper), moved here unchanged. EventBusWrapper calls the served
 * org.greenrobot.eventbus.EventBus instead. Out of the build.
 */
final class EventBusWrapperLibraryCode {

  public final EventBus bus;

  public EventBusWrapperLibraryCode() {
    // Lazily creates the shared default bus
    EventBus defaultBus = EventBus.defaultInstance;
    // The unlocked read skips locking once the default exists. The second read inside the lock
    // means two threads racing past the null check still create only one bus.
    if (defaultBus == null) {
      synchronized (EventBus.class) {
        defaultBus = EventBus.defaultInstance;
        if (defaultBus == null) {
          defaultBus = new EventBus();
          EventBus.defaultInstance = defaultBus;
        }
      }
    }
    bus = defaultBus;
  }

  public final void post(final Object event) {
    bus.post(event);
  }

  public final void register(final Object paramObject) {
    // The Android-component check runs only on Android and turns a ClassNotFoundException into a
    // RuntimeException; elsewhere it is skipped.
    if (PlatformChecker.isAndroid()) {
      // Makes sure the Android components of EventBus are present
      try {
        if (false) {
          throw (ClassNotFoundException) null;
        }
        AndroidComponentsImpl components = AndroidComponentsImpl.c;
      } catch (ClassNotFoundException e) {
        throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
      }
    }
    final Class subscriberClass = paramObject.getClass();
    final ConcurrentHashMap methodCache = SubscriberMethodFinder.METHOD_CACHE;
    // A cache hit reuses the list found earlier for this class, so the reflective scan runs once
    // per subscriber class.
    List subscriberMethods = (List) methodCache.get(subscriberClass);
    if (subscriberMethods == null) {
      // Collects the @Subscribe methods, walking up the class hierarchy
      final FindState findState = SubscriberMethodFinder.prepareFindState();
      findState.clazz = subscriberClass;
      // skipSuperClasses becomes true only when getDeclaredMethods fails and getMethods is used
      // instead. getMethods already includes inherited public methods, so the walk ends after this
      // class.
      findState.skipSuperClasses = false;
      while (true) {
        final Class currentClass = (Class) findState.clazz;
        if (currentClass == null) {
          break;
        }
        Method[] declaredMethods;
        try {
          declaredMethods = currentClass.getDeclaredMethods();
        } catch (Throwable th) {
          try {
            declaredMethods = ((Class) findState.clazz).getMethods();
          } catch (LinkageError error) {
            final String message = S0_2.k("Could not inspect methods of ".concat(((Class) findState.clazz).getName()),
                    ". Please make this class visible to EventBus annotation processor to avoid reflection.");
            throw new EventBusException(message, error);
          }
          findState.skipSuperClasses = true;
        }
        for (final Method method : declaredMethods) {
          final int modifiers = method.getModifiers();
          // public, and neither abstract, static, bridge nor synthetic
          if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
            final Class[] parameterTypes = method.getParameterTypes();
            // Only one-parameter methods qualify, and that parameter's type is the event type.
            if (parameterTypes.length == 1) {
              final Subscribe annotation = method.getAnnotation(Subscribe.class);
              if (annotation != null) {
                final Class eventType = parameterTypes[0];
                final HashMap anyMethodByEventType = (HashMap) findState.anyMethodByEventType;
                // The first method for an event type is stored as a Method. Example: methods a and
                // b both take Foo; a is added at once. For b, put returns a, so a is rechecked
                // with checkAdd (failure throws IllegalStateException), findState replaces it as a
                // marker, and checkAdd(b) decides b. A third method c then gets findState back,
                // not a Method, so only checkAdd(c) runs.
                final Object existing = anyMethodByEventType.put(eventType, method);
                boolean add;
                if (existing == null) {
                  add = true;
                } else {
                  if (existing instanceof Method) {
                    if (!findState.checkAdd((Method) existing, eventType)) {
                      throw new IllegalStateException();
                    }
                    anyMethodByEventType.put(eventType, findState);
                  }
                  add = findState.checkAdd(method, eventType);
                }
                if (add) {
                  final ThreadMode threadMode = annotation.threadMode();
                  ((ArrayList) findState.subscriberMethods).add(new SubscriberMethod(method, eventType, threadMode,
                          annotation.priority(), annotation.sticky()));
                }
              }
            }
          }
        }
        if (findState.skipSuperClasses) {
          findState.clazz = null;
          continue;
        }
        // The walk stops at the first superclass named java., javax., android. or androidx., so
        // platform classes are never scanned.
        final Class superclass = ((Class) findState.clazz).getSuperclass();
        findState.clazz = superclass;
        final String name = superclass.getName();
        if (!name.startsWith("java.") && !name.startsWith("javax.") && !name.startsWith("android.")
                && !name.startsWith("androidx.")) {
          continue;
        }
        findState.clazz = null;
      }
      final ArrayList foundMethods = SubscriberMethodFinder.getMethodsAndRelease(findState);
      subscriberMethods = foundMethods;
      // No subscriber methods throws before the cache is written, so such a class is scanned again
      // on every attempt.
      if (foundMethods.isEmpty()) {
        throw new EventBusException("Subscriber " + subscriberClass
                + " and its super classes have no public methods with the @Subscribe annotation");
      }
      methodCache.put(subscriberClass, subscriberMethods);
    }
    // Subscribing under the bus lock keeps a concurrent unregister from changing the same maps
    // halfway through.
    synchronized (bus) {
      for (final SubscriberMethod subscriberMethod : (List<SubscriberMethod>) subscriberMethods) {
        bus.subscribe(paramObject, subscriberMethod);
      }
    }
  }

  public final void unregister(final Object paramObject) {
    synchronized (bus) {
      final List subscribedTypes = (List) bus.typesBySubscriber.get(paramObject);
      if (subscribedTypes != null) {
        for (final Class eventType : (List<Class>) subscribedTypes) {
          final List subscriptions = (List) bus.subscriptionsByEventType.get(eventType);
          if (subscriptions != null) {
            int size = subscriptions.size();
            for (int index = 0; index < size; index++) {
              final Subscription subscription = (Subscription) subscriptions.get(index);
              // Clearing active marks the subscription as unregistered before it leaves the list.
              if (subscription.subscriber == paramObject) {
                subscription.active = false;
                // Stepping index and size back after a removal rechecks the element that shifted
                // into the freed slot. Example: size 3, matches at 0 and 1: remove 0, check the
                // old element 1 now at 0, remove it, size 1, then check the last one.
                subscriptions.remove(index);
                index--;
                size--;
              }
            }
          }
        }
        bus.typesBySubscriber.remove(paramObject);
      } else {
        bus.logger.log(Level.WARNING,
                "Subscriber to unregister was not registered before: " + String.valueOf(paramObject.getClass()));
      }
    }
  }
}
