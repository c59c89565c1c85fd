/*
 * Tracks the per-index results of a measurement filter. It holds two bit sets of flags and values,
 * the latest timestamp per index in seconds, and a list of event timestamps per index in seconds.
 * One constructor builds an empty state. The other restores a stored state and turns each stored
 * timestamp into a one-element list. update merges one event into all of these, and the owner's
 * config decides whether timestamp lists keep duplicates.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.L3;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import collection.IndexedMap;
import collection.KeyView;
import collection.SimpleIndexedMap;

public final class FilterState {

    /**
     * Reached through its host's config in update, to check the distinct-timestamps flag for
     * appId.
     */
    public final EventSource owner;
    public final String appId;

    /**
     * True only for state built by the empty constructor; restored state sets it false.
     */
    public final boolean fresh;

    /**
     * Bits are addressed by event index; update changes a bit only when the event carries a
     * non-null Boolean.
     */
    public final BitSet flags;
    public final BitSet values;

    /**
     * Maps index to the largest timestamp seen, in seconds.
     */
    public final Map latestTimestamps;
    public final IndexedMap timestampLists;

    /**
     * Set only by the restoring constructor; the empty constructor leaves it null.
     */
    public com.google.android.gms.internal.measurement.B1_2 filter;

    public FilterState(EventSource owner, String appId) {
        this.owner = owner;
        this.appId = appId;
        this.fresh = true;
        this.flags = new BitSet();
        this.values = new BitSet();
        this.latestTimestamps = new IndexedMap();
        this.timestampLists = new IndexedMap();
    }

    public final void update(FilterEvent event) {
        int index = event.getIndex();
        Boolean value = event.value;
        if (value != null) {
            this.values.set(index, value.booleanValue());
        }
        Boolean flag = event.flag;
        if (flag != null) {
            this.flags.set(index, flag.booleanValue());
        }
        if (event.timestamp != null) {
            Integer key = index;
            Map latest = this.latestTimestamps;
            Long previous = (Long) latest.get(key);
            // Integer division truncates, e.g. 1,500,999 ms gives 1500 s; an equal or older value
            // leaves the stored one in place.
            long seconds = event.timestamp / 1000L;
            if (previous == null || seconds > previous) {
                latest.put(index, seconds);
            }
        }
        if (event.eventTimestamp != null) {
            SimpleIndexedMap lists = this.timestampLists;
            List timestamps = (List) lists.getOrDefault(index, null);
            // The list for an index is created the first time that index gets an event timestamp.
            if (timestamps == null) {
                timestamps = new ArrayList<>();
                lists.put(index, timestamps);
            }
            if (event.isNewSequence()) {
                timestamps.clear();
            }
            L3.a();
            ServiceComponent component = this.owner;
            Config config = ((MeasurementHost) component.host).config;
            Flag distinctFlag = Flags.DISTINCT_FILTER_TIMESTAMPS;
            String appId = this.appId;
            // With the distinct flag on, restartsSequence also empties the list, on top of the
            // isNewSequence check above.
            if (config.isEnabled(appId, distinctFlag) && event.restartsSequence()) {
                timestamps.clear();
            }
            L3.a();
            if (((MeasurementHost) component.host).config.isEnabled(appId, distinctFlag)) {
                long seconds = event.eventTimestamp / 1000L;
                // Duplicates are compared after truncation, so 2000 ms and 2999 ms both give 2 and
                // the second is skipped; the return keeps the unconditional append below from
                // running.
                if (!timestamps.contains(seconds)) {
                    timestamps.add(Long.valueOf(seconds));
                }
                return;
            }
            // With the flag off, repeated seconds are appended again.
            timestamps.add(Long.valueOf(event.eventTimestamp.longValue() / 1000L));
        }
    }

    public FilterState(EventSource owner, String appId, com.google.android.gms.internal.measurement.B1_2 filter, BitSet flags,
            BitSet values, IndexedMap latestTimestamps, IndexedMap storedTimestamps) {
        this.owner = owner;
        this.appId = appId;
        this.flags = flags;
        this.values = values;
        this.latestTimestamps = latestTimestamps;
        // Built anew rather than reusing storedTimestamps, because that map holds single Long
        // values while this one holds lists.
        this.timestampLists = new IndexedMap();

        for (Integer index : (Iterable<Integer>) (KeyView) storedTimestamps.keySet()) {
            ArrayList list = new ArrayList<>();
            list.add((Long) storedTimestamps.getOrDefault(index, null));
            this.timestampLists.put(index, list);
        }

        this.fresh = false;
        this.filter = filter;
    }
}
