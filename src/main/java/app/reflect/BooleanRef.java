/*
 * Mutable, serializable box around one boolean that can be shared and changed; toString prints the
 * value.
 */
package app.reflect;

import java.io.Serializable;

public final class BooleanRef implements Serializable {
    public boolean value;

    @Override
    public final String toString() {
        boolean current = this.value;
        return String.valueOf(current);
    }
}
