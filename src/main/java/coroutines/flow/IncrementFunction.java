/*
 * A shared step function that adds one for each element and ignores the element itself.
 */
package coroutines.flow;

import app.reflect.LambdaBase;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.jvm.functions.Function2;

public final class IncrementFunction extends LambdaBase implements Function2 {
	public static final IncrementFunction INCREMENT = new IncrementFunction(2);

	public IncrementFunction(int i) {
		super(i);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int count = ((Number) obj).intValue();
		Element element = (Element) obj2;
		// Starting from 0 over three elements it yields 1, 2, 3, so the final value is the element
		// count. The cast above still throws if the second argument is not an Element.
		return count + 1;
	}
}
