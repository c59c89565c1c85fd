package app.ui.motion;

/**
 * A value the selector's grid does not hold, shown instead of the selected one: its text, its unit
 * and (fractions[0]) the unit's vertical offset.
 */
public final class ValueOverrides {
  public final String text;
  public final String unit;
  public final int[] fractions;

  public ValueOverrides(String text, String unit, int[] fractions) {
    this.text = text;
    this.unit = unit;
    this.fractions = fractions;
  }
}
