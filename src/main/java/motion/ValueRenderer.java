package motion;

/**
 * Gives the magic selector the texts of its values.
 */
public interface ValueRenderer {
}
