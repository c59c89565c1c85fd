/*
 * Runnable base for scheduled work, with a submission time and task context that remain mutable
 * after construction.
 */
package scheduling;

public abstract class SchedulerTask implements Runnable {
	public long submissionTime;
	public H3.a_2 taskContext;

	public SchedulerTask(long j, H3.a_2 taskContext) {
		this.submissionTime = j;
		this.taskContext = taskContext;
	}
}
