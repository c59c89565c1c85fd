package app.ui.motion;

/**
 * Told of the magic selector's interaction mode: 0 idle, 1 dragging, 2 hinting, 3 committing.
 */
public interface MagicSelectorListener {
}
