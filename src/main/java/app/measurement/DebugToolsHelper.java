package app.measurement;

/**
 * The settings screen's developer tools (kind 25): built with the settings fragment, its analytics
 * (owner) and its preference store; the rate-flow result callback reports the screen through owner.
 */
public final class DebugToolsHelper {

  public final Object fragment;
  public final Object owner;
  public final Object prefs;
  public final int kind;

  public DebugToolsHelper(final Object fragment, final Object owner, final Object prefs, final int kind) {
    this.fragment = fragment;
    this.owner = owner;
    this.prefs = prefs;
    this.kind = kind;
  }
}
