package coroutines;

import functions.TwoArgFunction;
import reflect.NullChecks;

import java.io.Serializable;

/**
 * Shared singleton; ContextFolds tests for it by identity against INSTANCE.
 */
public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override // coroutines.CoroutineContext
    public final CoroutineContext minusKey(ContextKey key) {
        NullChecks.checkParameterNotNull(key, "key");
        return this;
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        // Empty is the identity for plus: the argument comes back as is.
        return context;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override // coroutines.CoroutineContext
    public final ContextElement get(ContextKey key) {
        NullChecks.checkParameterNotNull(key, "key");
        return null;
    }

    @Override // coroutines.CoroutineContext
    public final Object fold(Object initial, TwoArgFunction operation) {
        // There are no elements, so operation is never called.
        return initial;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
