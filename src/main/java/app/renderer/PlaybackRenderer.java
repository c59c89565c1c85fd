package app.renderer;

import android.content.Context;

import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

/**
 * The base of the renderers that take the decoded PCM themselves (waveform, MP3 export) instead
 * of playing it: a MediaCodecAudioRenderer on the default codecs.
 */
public abstract class PlaybackRenderer extends MediaCodecAudioRenderer {
  public PlaybackRenderer(Context context) {
    super(context, MediaCodecSelector.DEFAULT);
  }
}
