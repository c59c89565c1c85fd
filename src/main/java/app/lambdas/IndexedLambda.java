package app.lambdas;

import app.valueselector.ValueFormatter;

/**
 * Formats a selector value: kind 19 shows its size only (the sign goes to the direction label).
 */
public final class IndexedLambda implements ValueFormatter {
  public final int kind;

  public IndexedLambda(int kind) {
    this.kind = kind;
  }

  @Override
  public String format(float value) {
    return format.ValueFormatter.formatNumber(Math.abs(value));
  }
}
