/*
 * Scheduler task that wraps a plain Runnable: run delegates to it, and toString shows its class
 * name, its w_2.d value, the submission time and the task context.
 */
package scheduling;

import U4.w_2;

public final class DelegatingTask extends SchedulerTask {
	public final Runnable block;

	public DelegatingTask(Runnable block, long j, H3.a_2 taskContext) {
		super(j, taskContext);
		this.block = block;
	}

	@Override 
	public final void run() {
		try {
			this.block.run();
		} finally {
			this.taskContext.getClass();
		}
	}

	@Override 
	public final String toString() {
		Runnable runnable = this.block;
		String simpleName = runnable.getClass().getSimpleName();
		return "Task[" + simpleName + "@" + w_2.d(runnable) + ", " + this.submissionTime + ", " + this.taskContext + "]";
	}
}
