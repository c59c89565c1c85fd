package net.ralvivik.riffstudio.data.models;

import G0.c_2;

import Y5.a_2;

/**
 * Reordering these constants changes their ordinals and the order of values().
 */
public enum WaveformState {
    WAITING,
    GENERATING,
    FINISHED;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.O(values());
}
