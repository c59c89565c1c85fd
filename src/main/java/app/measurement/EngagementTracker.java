/*
 * Serves two roles through the loosely typed session and owner fields: timing user engagement for
 * an UploadService, and acting as a SeekHelper over a stream. recordEngagement stores the
 * last-engagement time, then sends an _e event with the elapsed milliseconds under _et once at
 * least 1000 ms have passed or force is set, and reschedules the DelayedTask held in session. The
 * seek methods reuse startTime and lastOffset as stream values. Each constructor fills the fields
 * for one of these roles.
 */
package app.measurement;

import android.os.Bundle;

import base.ArrayUtil;
import base.Preconditions;
import extract.FixedSeekMap;
import extract.InputSource;
import extract.SeekMap;
import extract.StreamMetadata;
import markers.Marker;
import seeking.SeekHelper;

import com.google.android.gms.internal.measurement.W1_2;

public final class EngagementTracker implements SeekHelper {
    public Object session;
    public Object owner;
    public long startTime;
    public long lastOffset;
    public EngagementTracker(long start, int length) {
        Preconditions.checkState((Marker) session == null);
        this.startTime = start;
        this.lastOffset = start + length;
    }

    public boolean recordEngagement(long now, boolean force, boolean silent) {
        UploadService owner = (UploadService) this.owner;
        owner.ensureStarted();
        owner.ensureInitialized();
        MeasurementComponent component = (MeasurementComponent) owner.host;
        if (component.isEnabled()) {
            PersistedState state = ((UploadService) this.owner).getPersistedState();
            component.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();

            // The wall-clock time is stored only while the component is enabled; the elapsed
            // checks below use the caller's now.
            state.lastEngagement.set(currentTimeMillis);
        }
        long elapsed = now - this.startTime;
        // Example: startTime 5000, now 5600 and not forced: 600 ms is under 1000, so only a debug
        // line is written and false is returned.
        if (force || elapsed >= 1000) {
            if (!silent) {
                // Unless silent, the reported time is measured from lastOffset rather than
                // startTime, and lastOffset moves to now.
                elapsed = now - this.lastOffset;
                this.lastOffset = now;
            }
            UploadService owner2 = (UploadService) this.owner;
            Long valueOf = Long.valueOf(elapsed);
            owner2.getLogger().debug.logValue(valueOf, "Recording user engagement, ms");
            Bundle bundle = new Bundle();
            bundle.putLong("_et", elapsed);
            boolean screenFlag = !component.config.isDisabled();
            MeasurementHelper helper = ((UploadService) this.owner).getMeasurementHelper();
            ReferrerParser.addParams(helper.currentScreen(screenFlag), bundle, true);
            // A silent call still resets startTime and reschedules the task, but logs no event.
            if (!silent) {
                ((UploadService) this.owner).getAnalyticsService().logEvent("auto", "_e", bundle);
            }
            this.startTime = now;

            DelayedTask timedSession = (DelayedTask) this.session;
            timedSession.cancel();
            // Cancelling before scheduling restarts the delay from now, using the delay resolved
            // from ConfigFlags.engagementDelay.
            timedSession.schedule((Long) ConfigFlags.engagementDelay.resolve(null));
            return true;
        }
        UploadService owner3 = (UploadService) this.owner;
        Long valueOf2 = Long.valueOf(elapsed);
        owner3.getLogger().debug.logValue(valueOf2, "Screen exposed for less than 1000 ms. Event not sent. time");
        return false;
    }

    @Override
    public long peekNextOffset(InputSource input) {
        long offset = this.lastOffset;
        if (offset < 0) {
            return -1;
        }

        this.lastOffset = -1;
        // Returns the stored offset encoded as -(offset + 2) once, then clears it to -1 so that
        // later calls return -1 until it is set again. Example: offset 10 returns -12.
        return -(offset + 2);
    }

    @Override
    public SeekMap getSeekMap() {
        // startTime is passed to FixedSeekMap as its third argument, so it must not be the -1
        // marker.
        Preconditions.checkState(this.startTime != -1);
        return new FixedSeekMap(((StreamMetadata) this.session), 0, this.startTime);
    }

    @Override
    public void seekToUs(long timeUs) {
        long[] times = (long[]) ((W1_2) this.owner).w;
        // Sets lastOffset to the entry of owner's long array that ArrayUtil.binarySearch picks for
        // timeUs, with true passed through as its flag.
        this.lastOffset = times[ArrayUtil.binarySearch(times, timeUs, true)];
    }

    public EngagementTracker(String key, byte[] data, long start, long offset) {
        this.session = key;
        this.owner = data;
        this.startTime = start;
        this.lastOffset = offset;
    }

    public EngagementTracker() {
    }
}
