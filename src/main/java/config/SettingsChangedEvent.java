package config;

/**
 * The player settings changed (keep the screen on); screens showing them read them again.
 */
public final class SettingsChangedEvent {
}
