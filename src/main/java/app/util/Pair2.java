package app.util;

/**
 * A simple pair class, for storing a pair of two Objects.
 * Note that it does not allow for any generic or static typing. The first
 * and second objects in the Pair can be set and retrieved directly.
 */
public final class Pair2 {

  public Object first;
  public Object second;

  @Override
  public final boolean equals(Object obj) {
    boolean isEqual = false;
    if (obj instanceof Pair2) {
      Pair2 pair = (Pair2) obj;
      // Null-safe on both fields: two nulls match, and otherwise the other pair's equals decides.
      isEqual = ((pair.first == first ||
              (pair.first != null && pair.first.equals(first))) &&
              (pair.second == second ||
                      (pair.second != null && pair.second.equals(second))));
    }
    return isEqual;
  }

  @Override
  public final int hashCode() {
    int hash1 = (first == null ? 0 : first.hashCode());
    int hash2 = (second == null ? 0 : second.hashCode());
    // XOR gives (a, b) and (b, a) the same hash, and (a, a) hashes to 0. equals still tells them
    // apart.
    return (hash1 ^ hash2);
  }

  public final String toString() {
    return (new StringBuilder("Pair{")).append(first).append(" ").append(second).append("}").toString();
  }
}
