package ranges;

/**
 * The values of a selector: min to max in steps of step.
 */
public final class ValueRange {
  public final float min;
  public final float max;
  public final float step;

  public ValueRange(float min, float max, float step) {
    this.min = min;
    this.max = max;
    this.step = step;
  }
}
