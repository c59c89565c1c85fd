package app.renderer;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

/**
 * The base of the renderers that take the decoded PCM themselves (waveform, MP3 export) instead
 * of playing it: a MediaCodecAudioRenderer on the default codecs. The player's position is the
 * last buffer taken, not an audio track's, so the song is processed as fast as it decodes.
 */
public abstract class PlaybackRenderer extends MediaCodecAudioRenderer {
  public long processedPositionUs;

  public PlaybackRenderer(Context context) {
    super(context, MediaCodecSelector.DEFAULT);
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
