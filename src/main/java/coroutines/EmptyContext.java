/*
 * The empty context, which is the identity when combining. plus returns the other context,
 * minusKey returns itself, get finds nothing and fold returns the initial value untouched.
 * ContextFolds and AbstractElement compare against INSTANCE by reference, so that shared instance
 * is the one to pass around.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override // coroutines.CoroutineContext
    public final CoroutineContext minusKey(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The argument comes back unchanged, so empty plus x is x itself.
        return context;
    }

    @Override
    public final int hashCode() {
        // A constant hash, since every empty context holds nothing.
        return 0;
    }

    @Override // coroutines.CoroutineContext
    public final Element get(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override // coroutines.CoroutineContext
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
