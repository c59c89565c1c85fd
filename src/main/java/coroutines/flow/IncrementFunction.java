package coroutines.flow;

import app.reflect.LambdaBase;

import contexts.ContextElement;

import functions.TwoArgFunction;

/**
 * Fold step that adds one to the count for every element. The element itself is ignored.
 */
public final class IncrementFunction extends LambdaBase implements TwoArgFunction {
	public static final IncrementFunction INCREMENT = new IncrementFunction(2);

	public IncrementFunction(int i) {
		super(i);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int count = ((Number) obj).intValue();
		ContextElement element = (ContextElement) obj2;
		return count + 1;
	}
}
