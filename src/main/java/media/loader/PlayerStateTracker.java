/*
 * Works on the SampleTracker given at construction and holds its monitor for the whole update, so
 * state, counters and the percentile window change as one step.
 */
package media.loader;

import android.os.SystemClock;

// Records a new state and, unless the state is 0, 1 or 8,
// flushes the pending sample and resets the tracker's counters.
public final class PlayerStateTracker
{
    public final SampleTracker target;

    public PlayerStateTracker( SampleTracker target )
    {
        this.target = target;
    }

    public final void setState( int newState )
    {
        SampleTracker sampleTracker = target;
        synchronized( sampleTracker )
        {
            // A change is taken only while the tracker is still in state 0 or forceUpdate is set.
            // Once another state is recorded without forceUpdate, later calls do nothing, and
            // repeating the current state also does nothing.
            if( sampleTracker.state == 0 || sampleTracker.forceUpdate )
            {
                if( sampleTracker.state != newState )
                {
                    sampleTracker.state = newState;

                    if( newState != 1 && newState != 0 && newState != 8 )
                    {
                        // The estimate for the new state is set before the flush, so onSample
                        // reports it. Example: going from state 0 to 2 flushes, while going from 0
                        // to 1 only records 1.
                        sampleTracker.bitrateEstimate = sampleTracker.bitrateFor( newState );
                        sampleTracker.clock.getClass();
                        long currentTimeMs = SystemClock.elapsedRealtime();
                        // With no samples yet the duration is 0; otherwise it is the milliseconds
                        // since the last window start, cast to int.
                        long duration = sampleTracker.sampleCount > 0 ? (int) ( currentTimeMs - sampleTracker.sampleStartTimeMs ) : 0;
                        sampleTracker.onSample( (int) duration, sampleTracker.bytesTransferred, sampleTracker.bitrateEstimate );
                        sampleTracker.sampleStartTimeMs = currentTimeMs;
                        sampleTracker.bytesTransferred = 0L;
                        sampleTracker.recentDurationMs = 0L;
                        sampleTracker.recentBytes = 0L;
                        // Empties the percentile window but keeps its recycled Sample pool, and
                        // sortOrder -1 makes the next addSample sort again.
                        SlidingPercentile slidingPercentile = sampleTracker.slidingPercentile;
                        slidingPercentile.samples.clear();
                        slidingPercentile.sortOrder = -1;
                        slidingPercentile.nextSampleIndex = 0;
                        slidingPercentile.currentWeight = 0;
                    }
                }
            }
        }
    }
}
