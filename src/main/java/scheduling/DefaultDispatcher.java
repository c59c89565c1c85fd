/*
 * Singleton dispatcher whose d ignores the context and submits each runnable to the scheduler
 * reached through d_2.y, passing j_2.h and false.
 */
package scheduling;

import U4.t_2;

import scheduling.d_2;
import scheduling.j_2;

public final class DefaultDispatcher extends t_2 {
	public static final DefaultDispatcher instance = new DefaultDispatcher();

	@Override 
	public final void d(C4.i context, Runnable runnable) {
		d_2.y.scheduler.b(runnable, j_2.h, false);
	}
}
