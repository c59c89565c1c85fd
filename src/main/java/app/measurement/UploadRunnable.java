/*
 * Captures a service and a time window; when run, it wraps itself in a QueuedTask built with 1 and
 * posts that task to the WorkScheduler of the UploadService held in the service's x field.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.W1_2;

public final class UploadRunnable implements Runnable {
    public final long timeStart;
    public final long timeEnd;

    public final W1_2 service;
    public UploadRunnable(W1_2 service, long timeStart, long timeEnd) {
        this.service = service;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    @Override
    public final void run() {
        WorkScheduler database = ((UploadService) service.x).getDatabase();

        QueuedTask task = new QueuedTask(1);
        task.target = this;

        database.post(task);
    }
}
