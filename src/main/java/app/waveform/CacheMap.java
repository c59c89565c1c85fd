/*
 * Holds one raw-typed ConcurrentHashMap, created empty along with each instance.
 */
package app.waveform;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheMap {
    public final ConcurrentHashMap entries;

    public CacheMap() {
        entries = new ConcurrentHashMap<>();
    }
}
