/*
 * Base for a context made of one keyed element. Lookup and removal go through ContextElements, and
 * fold applies the operation once to this element. plus folds the other context's elements onto
 * this one with ContextFolds.COMBINE, so an element there with the same key replaces this one.
 */
package coroutines;

import functions.TwoArgFunction;
import reflect.NullChecks;
import util.ContextElements;

public abstract class AbstractElement implements ContextElement {
    public final ContextKey key;

    public AbstractElement(ContextKey key) {
        this.key = key;
    }

    @Override // coroutines.CoroutineContext
    public CoroutineContext minusKey(ContextKey key) {
        return ContextElements.minusKey(this, key);
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        // Adding the empty context changes nothing, so this element is returned as it is, without
        // a fold.
        return context == EmptyContext.INSTANCE ? this : (CoroutineContext) context.fold(this, ContextFolds.COMBINE);
    }

    @Override // coroutines.ContextElement
    public final ContextKey getKey() {
        return this.key;
    }

    @Override // coroutines.CoroutineContext
    public ContextElement get(ContextKey key) {
        return ContextElements.get(this, key);
    }

    @Override // coroutines.CoroutineContext
    public final Object fold(Object initial, TwoArgFunction operation) {
        return operation.apply(initial, this);
    }
}
