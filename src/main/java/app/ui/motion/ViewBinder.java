package app.ui.motion;

/**
 * Told of the value the magic selector points at while it turns.
 */
public interface ViewBinder {
}
