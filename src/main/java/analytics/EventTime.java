/*
 * Holds a snapshot of player state for one analytics event in final fields. It records the
 * timeline, window index, media period id and playback position the event refers to, and the same
 * values for what is currently playing. It also keeps the buffered duration and a realtime clock
 * reading. Value equality and hashing cover all ten fields.
 */
package analytics;

import H0.z_2;

import java.util.Arrays;

import t0.d0_2;

public final class EventTime {
    public final d0_2 currentTimeline;
    public final z_2 currentMediaPeriodId;
    public final long currentPlaybackPositionMs;
    public final long eventPlaybackPositionMs;
    public final long totalBufferedDurationMs;
    public final long realtimeMs;
    public final d0_2 timeline;
    public final int currentWindowIndex;
    public final int windowIndex;
    public final z_2 mediaPeriodId;

    /**
     * Fields are assigned straight from the arguments with no validation, so null timelines or
     * period ids are stored as given.
     */
    public EventTime(long realtimeMs, d0_2 timeline, int windowIndex, z_2 mediaPeriodId,
                     long eventPlaybackPositionMs, d0_2 currentTimeline,
                     int currentWindowIndex, z_2 currentMediaPeriodId,
                     long currentPlaybackPositionMs,
                     long totalBufferedDurationMs) {
        this.realtimeMs = realtimeMs;
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.eventPlaybackPositionMs = eventPlaybackPositionMs;
        this.currentTimeline = currentTimeline;
        this.currentWindowIndex = currentWindowIndex;
        this.currentMediaPeriodId = currentMediaPeriodId;
        this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        this.totalBufferedDurationMs = totalBufferedDurationMs;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || EventTime.class != o.getClass()) { return false; }
        EventTime other = (EventTime) o;
        // Cheap primitive comparisons run first and short-circuit before the four object fields
        // are compared through N1.a_2.p.
        return realtimeMs == other.realtimeMs && windowIndex == other.windowIndex && eventPlaybackPositionMs == other.eventPlaybackPositionMs && currentWindowIndex == other.currentWindowIndex && currentPlaybackPositionMs == other.currentPlaybackPositionMs && totalBufferedDurationMs == other.totalBufferedDurationMs && N1.a_2.p(timeline, other.timeline) && N1.a_2.p(mediaPeriodId, other.mediaPeriodId) && N1.a_2.p(currentTimeline, other.currentTimeline) && N1.a_2.p(currentMediaPeriodId, other.currentMediaPeriodId);
    }

    @Override public final int hashCode() {
        // Hashes the same ten fields that equals compares, so equal snapshots always hash alike;
        // the long and int values are boxed into the array.
        return Arrays.hashCode(new Object[]{
                realtimeMs,
                timeline,
                windowIndex,
                mediaPeriodId,
                eventPlaybackPositionMs,
                currentTimeline,
                currentWindowIndex,
                currentMediaPeriodId,
                currentPlaybackPositionMs,
                totalBufferedDurationMs
        });
    }

}
