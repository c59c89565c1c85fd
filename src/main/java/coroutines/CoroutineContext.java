package coroutines;

import functions.TwoArgFunction;

/**
 * Keyed set of context elements, combined with plus and walked with fold.
 */
public interface CoroutineContext {
    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);

    ContextElement get(ContextKey key);

    Object fold(Object initial, TwoArgFunction operation);
}
