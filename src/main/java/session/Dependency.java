/*
 * Value object pairing a mutex with an optional subscriber, compared and hashed by both fields.
 */
package session;

import A3.m_2;

import kotlin.jvm.internal.Intrinsics;

public final class Dependency {
    public final c5.a_2 mutex;
    /**
     * Starts null and may be reassigned. Because it feeds equals and hashCode, changing it while
     * the object sits in a hashed collection hides the object from lookups.
     */
    public m_2 subscriber;

    public Dependency(c5.d_2 mutex) {
        this.mutex = mutex;
        subscriber = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Dependency)) return false;
        Dependency dep = (Dependency) other;
        if (!Intrinsics.areEqual(mutex, dep.mutex)) return false;
        if (!Intrinsics.areEqual(subscriber, dep.subscriber)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return (mutex.hashCode() * 31) + (subscriber == null ? 0 : subscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + mutex + ", subscriber=" + subscriber + ")";
    }
}
