package hover;

import delegate.BaseDelegate;

/**
 * Holds an active flag, false at start, next to its owner.
 */
public final class HoverDelegateHolder extends BaseDelegate {

    public boolean active;

    public final AppConfig owner;

    public HoverDelegateHolder(AppConfig owner) {
        this.owner = owner;
    }
}
