package app.player;

import A2.c0;

import C4.i;

import U4.w_2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import f4.T_2;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The kind of PlayerServiceConnection that firebase-sessions (SessionLifecycleClient) binds with,
 * moved here unchanged: no file in the build binds it, and it needs the library's internals (c0,
 * w_2, T_2), which no served package exposes. Out of the build.
 */
final class PlayerServiceConnectionLibraryKinds implements ServiceConnection {
    public final int kind;
    public final Object target;

    PlayerServiceConnectionLibraryKinds(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            default:
                c0 client = (c0) this.target;
                Log.d("SessionLifecycleClient", "Connected to SessionLifecycleService. Queue size " + ((LinkedBlockingDeque) client.x).size());
                // The Messenger is set before draining, so anything reading client.w after this
                // point sees the connection.
                client.w = new Messenger(iBinder);
                ArrayList arrayList = new ArrayList();
                ((LinkedBlockingDeque) client.x).drainTo(arrayList);
                w_2.i(w_2.a((i) client.v), null, new T_2(client, arrayList, null), 3);
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            default:
                Log.d("SessionLifecycleClient", "Disconnected from SessionLifecycleService");
                c0 client = (c0) this.target;
                client.w = null;
                client.getClass();
                return;
        }
    }
}
