package coroutines.flow;

import contexts.ContextElement;
import contexts.ContextKey;
import contexts.ExecutionContext;

import functions.TwoArgFunction;

/**
 * Pairs a throwable with a context. Every operation goes to the delegate, so cause affects no
 * lookup or fold.
 */
public final class ExceptionContext implements ExecutionContext {

	public final Throwable cause;
	public final ExecutionContext delegate;

	public ExceptionContext(ExecutionContext context, Throwable throwable) {
		this.cause = throwable;
		this.delegate = context;
	}

	@Override
	public final ExecutionContext without(ContextKey key) {
		return this.delegate.without(key);
	}

	@Override
	public final ExecutionContext plus(ExecutionContext context) {
		return this.delegate.plus(context);
	}

	@Override
	public final ContextElement get(ContextKey key) {
		return this.delegate.get(key);
	}

	@Override
	public final Object fold(Object initial, TwoArgFunction operation) {
		return this.delegate.fold(initial, operation);
	}
}
