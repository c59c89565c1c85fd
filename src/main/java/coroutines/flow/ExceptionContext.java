/*
 * Pairs a coroutine context with a Throwable and forwards every context operation to the wrapped
 * context.
 */
package coroutines.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {

	public final Throwable cause;
	public final CoroutineContext delegate;

	public ExceptionContext(CoroutineContext context, Throwable throwable) {
		this.cause = throwable;
		this.delegate = context;
	}

	/**
	 * plus and minusKey return the delegate's results, so the wrapper and its cause are not
	 * carried into the new context. get and fold never see the cause.
	 */
	@Override
	public final CoroutineContext minusKey(Key key) {
		return this.delegate.minusKey(key);
	}

	@Override
	public final CoroutineContext plus(CoroutineContext context) {
		return this.delegate.plus(context);
	}

	@Override
	public final Element get(Key key) {
		return this.delegate.get(key);
	}

	@Override
	public final Object fold(Object initial, Function2 operation) {
		return this.delegate.fold(initial, operation);
	}
}
