/*
 * Immutable value holder that pairs a DefaultConfig with its Source, a timestamp, a minValue to
 * maxValue range and a priority. Only the constructor sets its six public final fields.
 */
package app.audio.config;

import data.Source;

public final class ConfigEntry {
    public final long timestamp;
    public final DefaultConfig config;
    public final Source source;
    public final double minValue;
    public final double maxValue;
    public final int priority;

    public ConfigEntry(long timestamp, DefaultConfig config, Source source, double minValue, double maxValue, int priority) {
        this.timestamp = timestamp;
        this.config = config;
        this.source = source;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.priority = priority;
    }
}
