/*
 * Supplies one value on demand; ConfigFlag calls it while resolving flags.
 */
package app.measurement;

public interface ValueSupplier {
    Object getValue();
}
