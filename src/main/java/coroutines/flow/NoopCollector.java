/*
 * A shared Continuation with an empty context, whose resumeWith drops every result, whether a
 * value or a failure.
 */
package coroutines.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NoopCollector implements Continuation {
	public static final NoopCollector INSTANCE = new NoopCollector();

	@Override
	public final CoroutineContext getContext() {
		return EmptyCoroutineContext.INSTANCE;
	}

	@Override
	public final void resumeWith(Object result) {
	}
}
