/*
 * Builds four Binder calls, each starting with a wrapper written by w2.b_2.c and a string, then
 * handed to h with its own code: 8, 4, 2 or 7. The strong binder in each reply goes through
 * s2.b_2.h, and the reply is recycled before the result is returned.
 */
package app.ipc.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.F_2;

public final class LocalServiceProxy extends F_2 {
    public LocalServiceProxy(IBinder binder, String name, int value) {
        super(binder, name, value);
    }

    public final s2.a_2 createFullService(s2.b_2 wrapper, String name, int value, s2.b_2 extra) throws RemoteException {
        Parcel data = p();
        w2.b_2.c(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        // Only createFullService appends a second wrapper after the int. The Lite and Metadata
        // calls stop at the int, so their receivers must not read further.
        w2.b_2.c(data, extra);
        Parcel reply = h(data, 8);
        s2.a_2 result = s2.b_2.h(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final s2.a_2 createLiteService(s2.b_2 wrapper, String name, int value) throws RemoteException {
        Parcel data = p();
        w2.b_2.c(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        Parcel reply = h(data, 4);
        s2.a_2 result = s2.b_2.h(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final s2.a_2 createMetadataService(s2.b_2 wrapper, String name, int value) throws RemoteException {
        Parcel data = p();
        w2.b_2.c(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        // The payload is identical to createLiteService; only code 2 versus 4 tells the two calls
        // apart.
        Parcel reply = h(data, 2);
        s2.a_2 result = s2.b_2.h(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final s2.a_2 createTimedService(s2.b_2 wrapper, String name, boolean enabled, long value) throws RemoteException {
        Parcel data = p();
        w2.b_2.c(data, wrapper);
        data.writeString(name);
        // The boolean travels as an int, 1 for true and 0 for false, and is followed by a long.
        // The receiver must read int then long in that order.
        data.writeInt(enabled ? 1 : 0);
        data.writeLong(value);
        Parcel reply = h(data, 7);
        s2.a_2 result = s2.b_2.h(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
