package seekbar;

/**
 * Told when a PowerSeekBar's value changes.
 */
public interface ValueChangeListener {
}
