/*
 * Declares a one-method contract that turns one untyped value into another.
 */
package encoding;

public interface ValueMapper {
    Object apply(Object obj);
}
