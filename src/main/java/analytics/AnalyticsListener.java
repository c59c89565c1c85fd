/*
 * Declares the callback set that receives player analytics events, and an implementer must supply
 * every method. Nearly every callback receives an EventTime snapshot of where playback stood,
 * followed by the event's own payload, such as a PlaybackException, a format, a string or
 * counters.
 */
package analytics;

import androidx.media3.common.PlaybackException;

import com.google.android.gms.internal.measurement.W1_2;

import java.io.IOException;

import t0.K;
import t0.N_2;
import t0.T_2;
import t0.U_2;
import t0.l0_2;
import t0.n0_2;

public interface AnalyticsListener {
    void A(EventTime eventTime, int i);
    void B(EventTime eventTime, boolean flag);
    void C(EventTime eventTime, String str);
    void D(EventTime eventTime);
    /**
     * E is the one callback with no EventTime argument, so an implementer gets no timing snapshot
     * with it.
     */
    void E(U_2 mediaLoadData, W1_2 events);
    void F(EventTime eventTime, t0.p_2 format);

    void G(EventTime eventTime, int i);

    void H(EventTime eventTime);

    void I(EventTime eventTime, C0.v_2 counters);

    void J(EventTime eventTime, boolean flag, int i);

    void K(EventTime eventTime, int i);

    /**
     * L and M take the EventTime after a leading int rather than first, so implementations must
     * follow this parameter order.
     */
    void L(int i, long l, EventTime eventTime);

    void M(int i, EventTime eventTime, T_2 oldValue, T_2 newValue);

    void N(EventTime eventTime, n0_2 playbackParameters);

    void O(EventTime eventTime);

    void P(EventTime eventTime, t0.e_2 value);

    void Q(EventTime eventTime, H0.v_2 value);

    void R(EventTime eventTime, int i);

    void a(EventTime eventTime, K value);

    void b(EventTime eventTime);

    void c(EventTime eventTime, PlaybackException error);

    void d(EventTime eventTime, boolean flag);

    void e(EventTime eventTime, int i);

    void f(EventTime eventTime, float value);

    void g(EventTime eventTime, String str);

    void h(EventTime eventTime, int i, long first, long second);

    void i(EventTime eventTime);

    void j(EventTime eventTime, int i);

    void k(EventTime eventTime, boolean flag);

    void l(EventTime eventTime, C0.v_2 counters);

    void m(EventTime eventTime, boolean flag);

    void n(EventTime eventTime);

    void o(EventTime eventTime, Exception exc);

    void p(EventTime eventTime);

    void q(EventTime eventTime, t0.p_2 format);

    void r(EventTime eventTime, String str);

    void s(EventTime eventTime, A0.h_2 value);

    void t(EventTime eventTime, N_2 value);

    void u(EventTime eventTime, l0_2 value);

    /**
     * v gets the same H0.v_2 argument type as Q, with an IOException added.
     */
    void v(EventTime eventTime, H0.v_2 value, IOException iOException);

    void w(EventTime eventTime, Object obj);

    void x(EventTime eventTime, String str);

    void y(EventTime eventTime, int first, int second);

    void z(EventTime eventTime, int i);
}
