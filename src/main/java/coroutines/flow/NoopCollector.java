package coroutines.flow;

import contexts.EmptyContext;
import contexts.ExecutionContext;
import contexts.ResumeCallback;

/**
 * A callback with an empty context that ignores every result, including failures.
 */
public final class NoopCollector implements ResumeCallback {
	public static final NoopCollector INSTANCE = new NoopCollector();

	@Override
	public final ExecutionContext getContext() {
		return EmptyContext.INSTANCE;
	}

	@Override
	public final void resumeWith(Object result) {
	}
}
