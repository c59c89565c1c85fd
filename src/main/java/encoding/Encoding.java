/*
 * Immutable value type around a non-null name: two instances are equal exactly when their names
 * are equal, and the hash mixes the name's hash with a constant so that equal names hash alike.
 */
package encoding;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name != null) {
            this.name = name;
            return;
        }
        // Null is rejected here, so equals and hashCode can dereference name without checks.
        throw new NullPointerException("name is null");
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        String str = ((Encoding) o).name;
        if (this.name.equals(str)) {
            equals = true;
        } else {
            equals = false;
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
