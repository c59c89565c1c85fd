package renderer;

import A0.J_2;
import A0.g_2;
import A0.w0_2;

import android.os.Handler;

public final class SingleRendererProvider implements w0_2 {

    public final g_2 renderer;

    public SingleRendererProvider(g_2 renderer) {
        this.renderer = renderer;
    }

    // always supplies the single wrapped renderer, whatever the listeners
    @Override
    public g_2[] a(Handler eventHandler, J_2 videoRendererEventListener, J_2 audioRendererEventListener, J_2 textRendererOutput, J_2 metadataRendererOutput) {
        // A new one-element array is built on every call, so callers never share one array
        // instance.
        return new g_2[]{renderer};
    }
}
