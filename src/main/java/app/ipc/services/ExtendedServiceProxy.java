/*
 * Builds two Binder calls that share one payload layout: a wrapper written by w2.b_2.c, a string,
 * an int and a second wrapper, all in the Parcel from p(). That Parcel goes to h with code 3 or 2.
 * The strong binder in the reply is passed to s2.b_2.h, and that result is returned.
 */
package app.ipc.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.F_2;

public final class ExtendedServiceProxy extends F_2 {
    public ExtendedServiceProxy(IBinder binder, String name, int value) {
        super(binder, name, value);
    }

    public final s2.a_2 createExtendedAlternateService(s2.b_2 wrapper, String name, int value, s2.b_2 extra) throws RemoteException {
        Parcel data = p();
        // The receiving side reads fields in the order they are written here, so this order must
        // stay in step with it. Both methods write the same fields in the same order.
        w2.b_2.c(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        w2.b_2.c(data, extra);
        Parcel reply = h(data, 3);
        s2.a_2 result = s2.b_2.h(reply.readStrongBinder());
        // The binder is read before the reply is recycled, because a recycled Parcel no longer
        // holds its contents.
        reply.recycle();
        return result;
    }

    public final s2.a_2 createExtendedService(s2.b_2 wrapper, String name, int value, s2.b_2 extra) throws RemoteException {
        Parcel data = p();
        w2.b_2.c(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        w2.b_2.c(data, extra);
        Parcel reply = h(data, 2);
        s2.a_2 result = s2.b_2.h(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
