/*
 * Holds one named flag with a default and an optional ValueSupplier, and resolves the value in
 * effect. Off the main thread, resolving refreshes the cached value of every flag in
 * ConfigFlags.all and then reads this flag's supplier directly. On the main thread it returns only
 * the cached value, or the default when nothing is cached yet.
 */
package app.measurement;

import java.util.List;

import app.setlist2.RealmMigration;

public final class ConfigFlag {
    public static final Object CACHE_LOCK = new Object();

    public final String name;

    public final Object defaultValue;

    public final ValueSupplier valueSource;
    public final Object lock;

    public volatile Object cachedValue;
    public ConfigFlag(String name, Object defaultValue, ValueSupplier valueSource) {
        this.lock = new Object();
        this.cachedValue = null;
        this.name = name;
        this.defaultValue = defaultValue;
        this.valueSource = valueSource;
    }

    public final Object resolve(Object associated) {
        // The empty block only waits until any current holder of this flag's lock releases it.
        synchronized (lock) {}
        if (associated != null) {
            return associated;
        }

        // With no FlagStore instance the default is returned and no supplier is called.
        if (FlagStore.instance == null) {
            return defaultValue;
        } else {
            synchronized (CACHE_LOCK) {
                if (RealmMigration.isMainThread()) {
                    return cachedValue == null ? defaultValue : cachedValue;
                }
            }
            try {
                for (ConfigFlag flag : (List<ConfigFlag>) ConfigFlags.all) {
                    if (RealmMigration.isMainThread()) {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    }
                    Object rV = null;
                    try {
                        // A supplier failing with IllegalStateException leaves null cached for
                        // that flag; a SecurityException stops the refresh of the remaining flags.
                        rV = flag.valueSource != null ? flag.valueSource.getValue() : null;
                    } catch (IllegalStateException e) {

                    }
                    synchronized (CACHE_LOCK) {
                        flag.cachedValue = rV;
                    }
                }
            } catch (SecurityException e) {
            }

            if (this.valueSource == null) return this.defaultValue;

            Object rV = null;
            try {
                rV = this.valueSource.getValue();
            } catch (SecurityException e) {
                return this.defaultValue;
            } catch (IllegalStateException e) {
                return this.defaultValue;
            }

            // A supplier that returns null yields null here, not the default.
            return rV;
        }
    }
}
