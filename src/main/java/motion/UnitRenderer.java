package motion;

/**
 * Gives the magic selector the unit label shown beside its selected value.
 */
public interface UnitRenderer {
}
