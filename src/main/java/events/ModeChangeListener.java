package events;

import app.ui.motion.MagicSelectorListener;
import app.ui.motion.ViewBinder;

/**
 * Listens to a value selector's magic selector (target): kind 6 for its interaction mode, 7 for the
 * value it points at.
 */
public final class ModeChangeListener implements MagicSelectorListener, ViewBinder {
  public final int kind;
  public final Object target;

  public ModeChangeListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }
}
