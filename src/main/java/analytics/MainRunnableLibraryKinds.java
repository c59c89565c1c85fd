/*
 * Runs one short deferred step that depends on kind, casting target to the object that kind works
 * on. The steps include dispatching a player analytics event, re-creating an activity, counting
 * down pending work, settling a side sheet, dispatching lifecycle pause and stop, and loading an
 * emoji typeface. Kind and target are fixed at construction, and a target of the wrong type for
 * its kind throws ClassCastException when run. Kinds without a case, such as 8 to 14, return
 * without doing anything.
 */
package analytics;

import A0.E_2;
import A0.t0_2;
import A2.c0;
import C0.P_2;
import C0.T_2;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.F_2;
import app.setlist2.SetlistRealm;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import demo.DemoSongCheck;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Iterator;
import logging.Logger;
import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;
import net.ralvivik.riffstudio.main.player.ui.PlayerControls;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;
import touch.Pointer;
import touch.PointerTracker;

/**
 * Kinds of MainRunnable that only library internals missing from the commit post, moved here unchanged (out of the build).
 */
final class MainRunnableLibraryKinds implements Runnable {
  public final int kind;
  public final Object target;

  MainRunnableLibraryKinds(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Loads the emoji typeface for the factory and reports the result through its callback h. It
   * returns at once if h is null.
   */
  private final void loadEmojiTypeface() {
    g0.p_2 factory = (g0.p_2) target;
    synchronized (factory.d) {
      if (factory.h == null) {
        return;
      }
    }
    try {
      M.i families = factory.d();
      int resultCode = families.e;
      if (resultCode == 2) {
        synchronized (factory.d) {
        }
      }
      // A nonzero fetch result throws and lands in the outer catch. A result of 1, for example,
      // gives "fetchFonts result is not OK. (1)".
      if (resultCode != 0) {
        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
      }
      c0 metadataRepo;
      try {
        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
        Context context = factory.a;
        Typeface typeface = H.g_2.a.h(context, new M.i[] {
          families
        }, 0);
        MappedByteBuffer buffer = n3.b_2.w(factory.a, families.a);
        // Both the typeface and the mapped metadata buffer are needed to build the repo. Lacking
        // either one counts as a failure.
        if (buffer == null || typeface == null) {
          throw new RuntimeException("Unable to open file.");
        }
        try {
          Trace.beginSection("EmojiCompat.MetadataRepo.create");
          metadataRepo = new c0(typeface, R4.g_2.x(buffer));
        } catch (Throwable th) {
          Trace.endSection();
          throw th;
        }
        Trace.endSection();
      } catch (Throwable th2) {
        Trace.endSection();
        throw th2;
      }
      Trace.endSection();
      synchronized (factory.d) {
        // Reads h again under the lock, because it may have been cleared while loading. Only a
        // callback that is still set gets the result.
        l3.q_2 callback = factory.h;
        if (callback != null) {
          callback.M(metadataRepo);
        }
      }
      factory.b();
    } catch (Throwable th3) {
      synchronized (factory.d) {
        l3.q_2 callback = factory.h;
        if (callback != null) {
          callback.K(th3);
        }
      }
      // b() runs after the callback on both the success path and the failure path.
      factory.b();
    }
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DefaultAnalyticsCollector playerImpl = (DefaultAnalyticsCollector) this.target;
        // Computes the media-period event time once and uses it both as the event's time and
        // inside its payload, then calls d() on A.
        EventTime generateCurrentPlayerMediaPeriodEventTime = playerImpl.a();
        playerImpl.V(
            generateCurrentPlayerMediaPeriodEventTime,
            1028,
            new A0.s_2(
                generateCurrentPlayerMediaPeriodEventTime,
                14));
        playerImpl.A.d();
        return;
      case 1:
        P_2 fragmentPlayerPageTwo = (P_2) this.target;
        // Acts only once k0 reaches 300000. It then sets the flag and resets k0 to zero, so 299999
        // leaves both unchanged.
        if (fragmentPlayerPageTwo.k0 >= 300000L) {
          ((T_2) fragmentPlayerPageTwo.s.w).l1 = true;
          fragmentPlayerPageTwo.k0 = 0L;
        }
        return;
      case 2:
        Activity activity = (Activity) this.target;
        // Finishing activities are left alone. On API 28 and above a plain recreate() is enough.
        if (!activity.isFinishing()) {
          int sdkInt = Build.VERSION.SDK_INT;
          if (sdkInt >= 28) {
            activity.recreate();
            return;
          }
          boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
          Method relaunchMethod = D.k_2.f;
          // The reflective path runs only when API 26 and 27 have the relaunch method, and at
          // least one of e or d is present. Otherwise the activity falls through to recreate().
          if ((!needsRelaunch || relaunchMethod != null) && (D.k_2.e != null || D.k_2.d != null)) {
            // any failure here falls back to a plain recreate()
            attempt: {
              Object obj;
              Object obj2;
              Application application;
              D.j_2 callbacks;
              try {
                // Reads two objects from the activity through reflective fields. If either is
                // null, the plain recreate() runs instead.
                obj = D.k_2.c.get(activity);
                if (obj == null) {
                  break attempt;
                }
                obj2 = D.k_2.b.get(activity);
                if (obj2 == null) {
                  break attempt;
                }
                application = activity.getApplication();
                callbacks = new D.j_2(activity);
                application.registerActivityLifecycleCallbacks(callbacks);
              } catch (Throwable th) {
                break attempt;
              }
              Handler mainHandler = D.k_2.g;
              try {
                mainHandler.post(new l3.t_2(callbacks, 15, obj));
                try {
                  if (needsRelaunch) {
                    // On API 26 and 27 this invokes the relaunch method on obj2 with obj as the
                    // first argument. Other versions call recreate() between the two posts.
                    relaunchMethod.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                  } else {
                    activity.recreate();
                  }
                } finally {
                  mainHandler.post(new l3.t_2(application, 16, callbacks));
                }
                return;
              } catch (Throwable th) {
              }
            }
          }
          activity.recreate();
        }
        return;
      case 3:
        D0.e_2 reference = (D0.e_2) this.target;
        // The x flag makes the release happen once. The first run notifies the session, if any,
        // removes this reference from y.H and sets x.
        if (!reference.x) {
          D0.g_2 session = reference.w;
          if (session != null) {
            session.d(reference.v);
          }
          reference.y.H.remove(reference);
          reference.x = true;
        }
        return;
      case 4:
        ((D0.d_2) this.target).d(null);
        return;
      case 5:
        F0.f_2 codecCallback = (F0.f_2) this.target;
        // Under lock a, and unless m is set, counts l down. Reaching zero calls a(), and going
        // below zero reports an IllegalStateException through b. For example, l = 1 becomes 0 and
        // a() runs.
        synchronized (codecCallback.a) {
          if (!codecCallback.m) {
            long pending = codecCallback.l - 1;
            codecCallback.l = pending;
            if (pending <= 0) {
              if (pending < 0) {
                codecCallback.b(new IllegalStateException());
              } else {
                codecCallback.a();
              }
            }
          }
        }
        return;
      case 6:
        M0.e_2 counter = (M0.e_2) this.target;
        // Counts down the same way without a lock. A negative count throws with the count in the
        // message, and zero calls c.a().
        int i = counter.k - 1;
        counter.k = i;
        if (i <= 0) {
          if (i < 0) {
            throw new IllegalStateException(String.valueOf(counter.k));
          }
          counter.c.a();
          return;
        }
        return;
      case 7:
        ((CarouselLayoutManager) this.target).m0();
        return;
      case 15:
        K2.c_2 settlingTracker = (K2.c_2) this.target;
        settlingTracker.c = false;
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settlingTracker.e;
        Y.d_2 dragHelper = sideSheetBehavior.i;
        // While the drag helper is still settling, calls a(b) again. Once it stops, and the state
        // h is 2, r(b) finishes the move.
        if (dragHelper != null && dragHelper.f()) {
          settlingTracker.a(settlingTracker.b);
          return;
        } else if (sideSheetBehavior.h == 2) {
          sideSheetBehavior.r(settlingTracker.b);
          return;
        } else {
          return;
        }
      case 16:
        F_2 owner = (F_2) this.target;
        // Dispatches pause before stop, so a single run can send both events when w and v are
        // zero.
        if (owner.w == 0) {
          owner.x = true;
          owner.A.d(androidx.lifecycle.l_2.ON_PAUSE);
        }
        if (owner.v == 0 && owner.x) {
          owner.A.d(androidx.lifecycle.l_2.ON_STOP);
          owner.y = true;
          return;
        }
        return;
      case 17:
        b2.k_2 workTask = (b2.k_2) this.target;
        ((c2.j_2) workTask.d).f(new E_2(26, workTask));
        return;
      case 18:
        c.k_2 reporter = (c.k_2) this.target;
        // Runs the pending task once and then clears it, so later runs do nothing.
        Runnable runnable = reporter.w;
        if (runnable != null) {
          runnable.run();
          reporter.w = null;
          return;
        }
        return;
      case 19:
        c.o_2.b((c.o_2) this.target);
        return;
      case 20:
        ((com.google.android.material.timepicker.e_2) this.target).m();
        return;
      case 21:
        ((d3.d_2) this.target).t(true);
        return;
      case 22:
        d3.j_2 delegate = (d3.j_2) this.target;
        // Reads the popup state once so that t() and the stored m agree.
        boolean isPopupShowing = delegate.h.isPopupShowing();
        delegate.t(isPopupShowing);
        delegate.m = isPopupShowing;
        return;
      case 23:
        ((TextInputLayout) this.target).y.requestLayout();
        return;
      case 24:
        loadEmojiTypeface();
        return;
      case 25:
        l0.y_2 stateHolder = (l0.y_2) this.target;
        // Hands y to i and then clears it so the holder no longer keeps it.
        stateHolder.m0_3.z.i(stateHolder.y);
        stateHolder.y = null;
        return;
      case 26:
        Iterator iterator = ((l0.P_2) this.target).m.iterator();
        if (iterator.hasNext()) {
          t0_2.u(iterator.next());
          throw null;
        }
        return;
    }
  }
}
