package app.events;

/**
 * The audio-processing engine chosen in the settings (AUDIO_PROCESSING_ENGINE).
 */
public final class EngineChangeEvent {
  public final int config;

  public EngineChangeEvent(int config) {
    this.config = config;
  }
}
