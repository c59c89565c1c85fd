/*
 * Adapts FlowStep.emit to a three-argument function whose arguments are the receiver, the value
 * and the continuation.
 */
package coroutines.flow;

import app.coroutine.flow.FlowStep;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class EmitReference extends FunctionReferenceImpl implements Function3 {
	public static final EmitReference EMIT_REFERENCE = new EmitReference(3, FlowStep.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

	public EmitReference(int i, Class cls, String str, String str2, int i2) {
		super(i, cls, str, str2, i2);
	}

	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		// The casts throw ClassCastException unless the first argument is a FlowStep and the third
		// is a Continuation. Whatever emit returns is passed back unchanged.
		return ((FlowStep) obj).emit(obj2, (Continuation) obj3);
	}
}
