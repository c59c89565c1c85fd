/*
 * Implements Media3's RenderersFactory by handing the player one prebuilt renderer, ignoring every
 * listener it is given. A player built with this factory therefore has exactly that one renderer.
 */
package renderer;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import android.os.Handler;

public final class SingleRendererProvider implements RenderersFactory {

    public final Renderer renderer;

    public SingleRendererProvider(Renderer renderer) {
        this.renderer = renderer;
    }

    // always supplies the single wrapped renderer, whatever the listeners
    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        // Each call builds a new one-element array, but the array always holds the same renderer
        // instance.
        return new Renderer[]{renderer};
    }
}
