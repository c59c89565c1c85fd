/*
 * Renderers factory whose audio sink sends every audio buffer through the given
 * PsTsAudioProcessor, the same instance PlayerController keeps as config.
 */
package playback;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import android.content.Context;

import app.engine.PsTsAudioProcessor;

public final class PlayerFactory extends DefaultRenderersFactory {

    public final PsTsAudioProcessor config;

    public PlayerFactory(Context context, PsTsAudioProcessor config) {
        // Assigned before super so buildAudioSink sees the config if it runs during construction.
        this.config = config;
        super(context);
    }

    @Override
    public final AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
        DefaultAudioSink.Builder builder = new DefaultAudioSink.Builder(context);
        // Only the processor chain is replaced; everything else on the sink keeps the builder's
        // defaults.
        builder.setAudioProcessorChain(config);
        return builder.build();
    }
}
