/*
 * Dispatcher that owns one b_2 scheduler built from its constructor arguments and submits every
 * runnable to it with j_2.g and false, ignoring the context.
 */
package scheduling;

import U4.L_2;

import scheduling.b_2;
import scheduling.j_2;

public abstract class SchedulerDispatcher extends L_2 {
	public final b_2 scheduler;

	public SchedulerDispatcher(int i, int i2, long j, String str) {
		this.scheduler = new b_2(i, i2, j, str);
	}

	@Override 
	public final void d(C4.i context, Runnable runnable) {
		this.scheduler.b(runnable, j_2.g, false);
	}
}
