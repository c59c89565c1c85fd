/*
 * Three states in the order WAITING, GENERATING, FINISHED, also returned as an entries list built
 * once from values().
 */
package net.ralvivik.riffstudio.data.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WaveformState {
    WAITING,
    GENERATING,
    FINISHED;

    public static EnumEntries<WaveformState> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<WaveformState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
