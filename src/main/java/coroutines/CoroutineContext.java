/*
 * Declares a keyed set of context elements, with lookup, removal by key, combining two contexts
 * and folding an operation over the elements.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);

    Element get(Key key);

    Object fold(Object initial, Function2 operation);
}
