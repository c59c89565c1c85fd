package analytics2;

import A2.j1_2;

import java.util.Map;

/**
 * A measurement source that also offers typed accessors for the values of {@code b(int)}.
 */
public abstract class AnalyticsDataSource implements j1_2 {

  public abstract Map getUserProperties(boolean includeInternal);

  /**
   * Each typed getter matches one b(int) code: 0 String, 1 Long, 2 Double, 3 Integer, 4 Boolean.
   */
  public abstract Boolean getBooleanValue();

  public abstract Double getDoubleValue();

  public abstract Integer getIntegerValue();

  public abstract Long getLongValue();

  public abstract String getStringValue();
}
