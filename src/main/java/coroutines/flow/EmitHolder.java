/*
 * Publishes the shared EmitReference as a Function3, checking at class load that it takes three
 * arguments.
 */
package coroutines.flow;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.TypeIntrinsics;

public abstract class EmitHolder {
	public static final Function3 EMIT_FUNCTION;

	static {
		EmitReference emitReference = EmitReference.EMIT_REFERENCE;
		TypeIntrinsics.beforeCheckcastToFunctionOfArity(emitReference, 3);
		EMIT_FUNCTION = emitReference;
	}
}
