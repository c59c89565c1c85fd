/*
 * Mutable, serializable box around one object reference; toString prints the value, or "null" when
 * it is empty.
 */
package app.reflect;

import java.io.Serializable;

public final class ObjectRef implements Serializable {
    public Object value;

    @Override
    public final String toString() {
    	Object current = this.value;
        return String.valueOf(current);
    }


}
