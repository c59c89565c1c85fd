/*
 * Immutable pair of ints; SetlistRealm.runTransaction returns its two counts in one.
 */
package app.setlist2;

public final class IntPair {

    public final int a;
    public final int b;

    public IntPair(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
