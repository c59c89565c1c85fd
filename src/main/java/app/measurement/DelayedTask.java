/*
 * Runs one of two deferred jobs, chosen by kind, when execute is called. Kind 0 treats target as
 * an EngagementTracker: it starts the owner service, records engagement at the current elapsed
 * time, then gives the activity tracker a fresh elapsed-time reading. Any other kind treats target
 * as an UploadTrigger and starts an upload after ensureReady.
 */
package app.measurement;

import android.os.SystemClock;

public final class DelayedTask extends DelayedRunnable {
    public final int kind;
    public final Object target;

    public DelayedTask(Object target, AppComponent component, int kind) {
        super(component);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        int kind = this.kind;

        switch (kind) {
            case 0:
                final EngagementTracker timedSession = (EngagementTracker) this.target;
                UploadService owner = (UploadService) timedSession.owner;
                owner.ensureStarted();

                HostRef base = (UploadService) timedSession.owner;
                ((MeasurementComponent) base.host).clock.getClass();
                timedSession.recordEngagement(SystemClock.elapsedRealtime(), false, false);
                ActivityTracker tracker = ((MeasurementComponent) base.host).getActivityTracker();
                ((MeasurementComponent) base.host).clock.getClass();

                // Read again after recordEngagement, so the tracker gets a time slightly later
                // than the one just recorded.
                long elapsedRealtime = SystemClock.elapsedRealtime();

                tracker.recordTime(elapsedRealtime);
                return;
            default:
                UploadTrigger listener = ((UploadTrigger) this.target);

                listener.ensureReady();
                listener.getLogger().debug.log("Starting upload from DelayedRunnable");
                listener.uploader.startUpload();
        }
    }
}
