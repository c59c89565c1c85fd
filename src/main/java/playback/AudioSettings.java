package playback;

import android.content.Context;
import android.content.SharedPreferences;

import app.infra.EventBusWrapper;

/**
 * The audio-processing engine in force (AUDIO_PROCESSING_ENGINE: 0 SoundTouch, 1 FFmpeg); the
 * settings change it and post an EngineChangeEvent on bus.
 */
public final class AudioSettings {

  public final SharedPreferences prefs;
  public final EventBusWrapper bus;
  public int engine;

  public AudioSettings(final Context context, final EventBusWrapper eventBus) {
    prefs = context.getSharedPreferences("riffStudioPreferences", Context.MODE_PRIVATE);
    bus = eventBus;
    engine = prefs.getInt("AUDIO_PROCESSING_ENGINE", 0);
  }
}
