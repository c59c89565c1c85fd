package config;

/**
 * Posted on the app's bus when a setting the live screens apply has changed (keep screen on); they
 * re-read the preference on receipt.
 */
public final class SettingsChangedEvent {
}
