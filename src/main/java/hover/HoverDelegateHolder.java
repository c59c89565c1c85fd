/*
 * Observable holder pairing a mutable active flag with a fixed owner.
 */
package hover;

import androidx.databinding.BaseObservable;

public final class HoverDelegateHolder extends BaseObservable {

    public boolean active;

    public final AppConfig owner;

    public HoverDelegateHolder(AppConfig owner) {
        this.owner = owner;
    }
}
