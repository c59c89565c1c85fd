package app.valueselector;

/**
 * Turns a value into text for the value field or its suffix.
 */
public interface ValueFormatter {
    /**
     * Returns a string representation of {@code value}.
     *
     * @param value The value to format.
     * @return A formatted string.
     */
    String format(float value);
}
