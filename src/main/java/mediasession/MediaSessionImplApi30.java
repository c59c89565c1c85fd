/*
 * Extends x_2 and overrides a so that its MediaSession comes from m0_2.g, called with the same
 * context, string and bundle.
 */
package mediasession;

import P.m0_2;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionImplApi30 extends x_2 {
    public MediaSessionImplApi30(Context context, String str, Bundle bundle) {
        super(context, str, bundle);
    }

    @Override // y1.x_2
    public final MediaSession a(Context context, String str, Bundle bundle) {
        return m0_2.g(context, str, bundle);
    }
}
