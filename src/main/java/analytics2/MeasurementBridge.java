/*
 * Implements the measurement source on top of a u0_2 component and the S0_2 taken from its K
 * field, forwarding most calls to that object. The lookups getUserProperties, p and t share one
 * pattern. Two guard checks log a warning and return an empty result without waiting. Otherwise a
 * task on the E queue fills an AtomicReference, and a reference still null after o1 returns is
 * logged as a timeout. x and q add to and remove from the same z collection, so a listener must be
 * removed with the same instance it was registered with.
 */
package analytics2;

import A2.F0_2;
import A2.N0_2;
import A2.P0_2;
import A2.P_2;
import A2.S0_2;
import A2.X1_2;
import A2.a2_2;
import A2.e1_2;
import A2.f1_2;
import A2.m1_2;
import A2.n1_2;
import A2.p0_2;
import A2.u0_2;
import A2.w0_2;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import m2.A_2;

import s.e_2;

/**
 * Serves measurement data directly from the in-process measurement service.
 */
public final class MeasurementBridge extends AnalyticsDataSource {
  public final u0_2 appMeasurement;
  public final S0_2 service;

  public MeasurementBridge(u0_2 appMeasurement) {
    A_2.h(appMeasurement);
    this.appMeasurement = appMeasurement;
    // service is read once here; every method except o uses this cached copy, while o reads
    // appMeasurement.K again.
    S0_2 service = appMeasurement.K;
    u0_2.c(service);
    this.service = service;
  }

  @Override
  public final long a() {
    a2_2 referrerParser = appMeasurement.G;
    u0_2.f(referrerParser);
    return referrerParser.v2();
  }

  /**
   * Codes 0 to 4 give the same values the typed getters return: 0 string, 1 long, 2 double, 3
   * integer, 4 boolean. Any other code gives null, and MeasurementDelegate's casts depend on this
   * numbering.
   */
  @Override
  public final Object b(int valueType) {
    S0_2 service = this.service;
    switch (valueType) {
      case 0:
        return service.K1();
      case 1:
        return service.J1();
      case 2:
        return service.H1();
      case 3:
        return service.I1();
      case 4:
        return service.G1();
      default:
        return null;
    }
  }

  /**
   * Returns field a of the tracker's x entry, or null when x is unset; w reads field b of the same
   * entry.
   */
  @Override
  public final String c() {
    m1_2 screenTracker = ((u0_2) service.v).J;
    u0_2.c(screenTracker);
    n1_2 screenInfo = screenTracker.x;
    return screenInfo != null ? screenInfo.a : null;
  }

  @Override
  public final Map getUserProperties(boolean includeInternal) {
    S0_2 service = this.service;
    service.n1();
    service.j().I.c("Getting user properties (FE)");
    List list;
    // Neither guard waits; each falls through with an empty list, which still produces an empty,
    // non-null map below.
    if (service.h().u1()) {
      service.j().A.c("Cannot get all user properties from analytics worker thread");
      list = Collections.emptyList();
    } else if (q5.c_2.b()) {
      service.j().A.c("Cannot get all user properties from main thread");
      list = Collections.emptyList();
    } else {
      AtomicReference reference = new AtomicReference<>();
      p0_2 taskQueue = ((u0_2) service.v).E;
      u0_2.e(taskQueue);
      // The e1_2 task stores its list in reference; o1 gets the limit 5000 and a label, and a
      // still-null reference afterwards counts as a timeout.
      taskQueue.o1(reference, 5000L, "get user properties", new e1_2(0, service, reference, includeInternal));
      list = (List) reference.get();
      if (list == null) {
        P_2 logger = service.j();
        Boolean internal = includeInternal;
        logger.A.a(internal, "Timed out waiting for get user properties, includeInternal");
        list = Collections.emptyList();
      }
    }
    // Entries whose a() is null are dropped, and the rest are keyed by w; under the Map contract a
    // later entry with the same key replaces the earlier one. For example, three properties with
    // one null value give a two-entry map.
    e_2 properties = new e_2(list.size());
    for (X1_2 property : (List<X1_2>) list) {
      Object value = property.a();
      if (value != null) {
        properties.put(property.w, value);
      }
    }
    return properties;
  }

  @Override
  public final Boolean getBooleanValue() {
    return service.G1();
  }

  /**
   * appId is only passed to A_2.d; the result is 25 for every input.
   */
  @Override
  public final int f(String appId) {
    A_2.d(appId);
    return 25;
  }

  @Override
  public final Double getDoubleValue() {
    return service.H1();
  }

  @Override
  public final Integer getIntegerValue() {
    return service.I1();
  }

  /**
   * i and s both stamp the call with elapsedRealtime, the time since boot, which changes to the
   * wall clock do not move; they differ only in calling s1 or p1.
   */
  @Override
  public final void i(String adUnitId) {
    u0_2 measurementComponent = appMeasurement;
    A2.b_2 exposureTracker = measurementComponent.l();
    measurementComponent.I.getClass();
    exposureTracker.s1(SystemClock.elapsedRealtime(), adUnitId);
  }

  /**
   * The caller supplies the timestamp here, whereas v stamps the event itself.
   */
  @Override
  public final void j(String origin, String name, Bundle extras, long timestamp) {
    service.D1(origin, name, extras, true, false, timestamp);
  }

  @Override
  public final Long getLongValue() {
    return service.J1();
  }

  @Override
  public final String getStringValue() {
    return service.K1();
  }

  /**
   * Consent is stamped with wall-clock time from currentTimeMillis, not the boot clock that i and
   * s use.
   */
  @Override
  public final void m(Bundle consent) {
    S0_2 service = this.service;
    ((u0_2) service.v).I.getClass();
    service.S1(consent, System.currentTimeMillis());
  }

  /**
   * n and u return the same value from service.B.
   */
  @Override
  public final String n() {
    return (String) service.B.get();
  }

  @Override
  public final void o(String origin, String name, Bundle params) {
    S0_2 appMeasurementHost = appMeasurement.K;
    u0_2.c(appMeasurementHost);
    appMeasurementHost.B1(origin, name, params);
  }

  /**
   * Uses the same guard and timeout pattern as getUserProperties, but every path returns an
   * ArrayList, which callers can modify; a successful result is converted by a2_2.f2.
   */
  @Override
  public final List p(String appId, String transactionId) {
    F0_2 service = this.service;
    ArrayList list;
    if (service.h().u1()) {
      service.j().A.c("Cannot get conditional user properties from analytics worker thread");
      list = new ArrayList<>(0);
    } else if (q5.c_2.b()) {
      service.j().A.c("Cannot get conditional user properties from main thread");
      list = new ArrayList<>(0);
    } else {
      AtomicReference reference = new AtomicReference<>();
      p0_2 taskQueue = ((u0_2) service.v).E;
      u0_2.e(taskQueue);
      taskQueue.o1(reference, 5000L, "get conditional user properties", new w0_2(service, reference, appId, transactionId, 1));
      List result = (List) reference.get();
      if (result == null) {
        service.j().A.a(null, "Timed out waiting for get conditional user properties");
        list = new ArrayList<>();
      } else {
        list = a2_2.f2(result);
      }
    }
    return list;
  }

  /**
   * n1 runs before z is touched; removing a listener that was never added is only logged.
   */
  @Override
  public final void q(P0_2 listener) {
    S0_2 service = this.service;
    service.n1();
    A_2.h(listener);
    if (!service.z.remove(listener)) {
      service.j().D.c("OnEventListener had not been registered");
    }
  }

  @Override
  public final void r(N0_2 interceptor) {
    this.service.v1(interceptor);
  }

  @Override
  public final void s(String adUnitId) {
    u0_2 measurementComponent = appMeasurement;
    A2.b_2 exposureTracker = measurementComponent.l();
    measurementComponent.I.getClass();
    exposureTracker.p1(SystemClock.elapsedRealtime(), adUnitId);
  }

  /**
   * Unlike getUserProperties, the guard and timeout paths here return the immutable
   * Collections.emptyMap, so only a successful lookup gives a map that accepts puts.
   */
  @Override
  public final Map t(String appId, String name, boolean includeInternal) {
    F0_2 service = this.service;
    Map map;
    if (service.h().u1()) {
      service.j().A.c("Cannot get user properties from analytics worker thread");
      map = Collections.emptyMap();
    } else if (q5.c_2.b()) {
      service.j().A.c("Cannot get user properties from main thread");
      map = Collections.emptyMap();
    } else {
      AtomicReference reference = new AtomicReference<>();
      p0_2 taskQueue = ((u0_2) service.v).E;
      u0_2.e(taskQueue);
      taskQueue.o1(reference, 5000L, "get user properties", new f1_2(service, reference, appId, name, includeInternal, 0));
      List list = (List) reference.get();
      if (list == null) {
        P_2 logger = service.j();
        Boolean internal = includeInternal;
        logger.A.a(internal, "Timed out waiting for handle get user properties, includeInternal");
        map = Collections.emptyMap();
      } else {
        e_2 properties = new e_2(list.size());
        for (X1_2 property : (List<X1_2>) list) {
          Object value = property.a();
          if (value != null) {
            properties.put(property.w, value);
          }
        }
        map = properties;
      }
    }
    return map;
  }

  @Override
  public final String u() {
    return (String) service.B.get();
  }

  /**
   * Uses the current wall-clock time and passes true for both flags to D1, where j passes false
   * for the second.
   */
  @Override
  public final void v(String origin, String name, Bundle params) {
    S0_2 appMeasurementHost = service;
    ((u0_2) appMeasurementHost.v).I.getClass();
    appMeasurementHost.D1(origin, name, params, true, true, System.currentTimeMillis());
  }

  @Override
  public final String w() {
    m1_2 screenTracker = ((u0_2) service.v).J;
    u0_2.c(screenTracker);
    n1_2 screenInfo = screenTracker.x;
    return screenInfo != null ? screenInfo.b : null;
  }

  /**
   * If z.add reports no change, the listener is only logged as already registered.
   */
  @Override
  public final void x(P0_2 listener) {
    S0_2 service = this.service;
    service.n1();
    A_2.h(listener);
    if (!service.z.add(listener)) {
      service.j().D.c("OnEventListener already registered");
    }
  }
}
