package common;

/**
 * The rating flow's dialog factory slot: RateManager sets it with mode 19; nothing reads it yet.
 */
public final class ModeAction {

  public final int mode;

  public ModeAction(final int mode) {
    this.mode = mode;
  }
}
