/*
 * Wraps another j1_2 and forwards each call to it unchanged. The exceptions are the typed getters
 * and getUserProperties, which are built from the delegate's general methods. The wrapper keeps no
 * state besides the delegate reference, so it behaves exactly like the source it wraps.
 */
package analytics2;

import A2.N0_2;
import A2.P0_2;
import A2.j1_2;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import m2.A_2;

/** Forwards every call to another measurement source. */
public final class MeasurementDelegate extends AnalyticsDataSource {
  public final j1_2 delegate;

  public MeasurementDelegate(j1_2 delegate) {
    A_2.h(delegate);
    this.delegate = delegate;
  }

  @Override
  public final long a() {
    return delegate.a();
  }

  @Override
  public final Object b(int valueType) {
    return delegate.b(valueType);
  }

  @Override
  public final String c() {
    return delegate.c();
  }

  /**
   * Calls t with null for both strings, so the delegate's t must accept null in both places.
   */
  @Override
  public final Map getUserProperties(boolean includeInternal) {
    return delegate.t(null, null, includeInternal);
  }

  /**
   * Each typed getter asks b for its code and casts the result. A delegate that returns a
   * different type for that code causes a ClassCastException, while null passes straight through.
   */
  @Override
  public final Boolean getBooleanValue() {
    return (Boolean) delegate.b(4);
  }

  @Override
  public final int f(String appId) {
    return delegate.f(appId);
  }

  @Override
  public final Double getDoubleValue() {
    return (Double) delegate.b(2);
  }

  @Override
  public final Integer getIntegerValue() {
    return (Integer) delegate.b(3);
  }

  @Override
  public final void i(String adUnitId) {
    delegate.i(adUnitId);
  }

  @Override
  public final void j(String origin, String name, Bundle extras, long timestamp) {
    delegate.j(origin, name, extras, timestamp);
  }

  @Override
  public final Long getLongValue() {
    return (Long) delegate.b(1);
  }

  @Override
  public final String getStringValue() {
    return (String) delegate.b(0);
  }

  @Override
  public final void m(Bundle consent) {
    delegate.m(consent);
  }

  @Override
  public final String n() {
    return delegate.n();
  }

  @Override
  public final void o(String origin, String name, Bundle params) {
    delegate.o(origin, name, params);
  }

  @Override
  public final List p(String appId, String transactionId) {
    return delegate.p(appId, transactionId);
  }

  @Override
  public final void q(P0_2 listener) {
    delegate.q(listener);
  }

  @Override
  public final void r(N0_2 interceptor) {
    delegate.r(interceptor);
  }

  @Override
  public final void s(String adUnitId) {
    delegate.s(adUnitId);
  }

  /**
   * Both strings are passed on in the same order; MeasurementBridge names the first one appId.
   */
  @Override
  public final Map t(String origin, String name, boolean includeInternal) {
    return delegate.t(origin, name, includeInternal);
  }

  @Override
  public final String u() {
    return delegate.u();
  }

  @Override
  public final void v(String origin, String name, Bundle params) {
    delegate.v(origin, name, params);
  }

  @Override
  public final String w() {
    return delegate.w();
  }

  @Override
  public final void x(P0_2 listener) {
    delegate.x(listener);
  }
}
