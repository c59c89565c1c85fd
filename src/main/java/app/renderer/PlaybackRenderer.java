package app.renderer;

import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

/**
 * The base of the renderers that take the decoded PCM themselves (waveform, MP3 export) instead
 * of playing it: a MediaCodecAudioRenderer on the default codecs. They read the codec's output
 * buffers, so PCM is decoded too instead of bypassing the codec, and the player's position is the
 * last buffer taken, so the song is processed as fast as it decodes.
 */
public abstract class PlaybackRenderer extends MediaCodecAudioRenderer {
  public long processedPositionUs;

  public PlaybackRenderer(Context context) {
    super(context, MediaCodecSelector.DEFAULT);
  }

  @Override
  protected boolean shouldUseBypass(Format format) {
    return false;
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    super.onPositionReset(positionUs, joining);
    processedPositionUs = positionUs;
  }

  @Override
  protected void onProcessedOutputBuffer(long presentationTimeUs) {
    super.onProcessedOutputBuffer(presentationTimeUs);
    processedPositionUs = presentationTimeUs;
  }

  @Override
  public long getPositionUs() {
    return processedPositionUs;
  }
}
