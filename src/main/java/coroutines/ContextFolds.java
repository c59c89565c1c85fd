/*
 * Holds two fold operations over context elements, chosen by variant. NAMES joins element strings
 * with commas, and COMBINE adds one element to an accumulated context. COMBINE first removes any
 * element with the same key, so the element added later wins. It then rebuilds the chain so that
 * an interceptor, when present, stays outermost.
 */
package coroutines;

import functions.TwoArgFunction;
import app.reflect.LambdaBase;
import reflect.NullChecks;

public final class ContextFolds extends LambdaBase implements TwoArgFunction {
    public static final ContextFolds NAMES = new ContextFolds(2, 0);
    public static final ContextFolds COMBINE = new ContextFolds(2, 1);
    public final int variant;

    public ContextFolds(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override // functions.TwoArgFunction
    public final Object apply(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                String names = (String) obj;
                ContextElement element = (ContextElement) obj2;
                NullChecks.checkParameterNotNull(names, "acc");
                NullChecks.checkParameterNotNull(element, "element");
                // The first element starts the string, so folding A and then B from an empty
                // string gives "A, B" with no leading comma.
                if (names.length() == 0) {
                    return element.toString();
                }
                return names + ", " + element;
            default:
                CoroutineContext acc = (CoroutineContext) obj;
                ContextElement added = (ContextElement) obj2;
                NullChecks.checkParameterNotNull(acc, "acc");
                NullChecks.checkParameterNotNull(added, "element");
                CoroutineContext remaining = acc.minusKey(added.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                // If the new key was the only one present, the result is the element alone rather
                // than a chain.
                if (remaining == emptyContext) {
                    return added;
                }
                // The interceptor, if any, is kept as the outermost element.
                ContextInterceptor interceptor = (ContextInterceptor) remaining.get(interceptorKey);
                if (interceptor == null) {
                    return new CombinedContext(remaining, added);
                }
                CoroutineContext withoutInterceptor = remaining.minusKey(interceptorKey);
                return withoutInterceptor == emptyContext ? new CombinedContext(added, interceptor) : new CombinedContext(new CombinedContext(withoutInterceptor, added), interceptor);
        }
    }
}
