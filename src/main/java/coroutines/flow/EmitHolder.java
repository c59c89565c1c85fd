package coroutines.flow;

import app.reflect.FunctionArity;

import functions.ThreeArgFunction;

public abstract class EmitHolder {
	public static final ThreeArgFunction EMIT_FUNCTION;

	static {
		EmitReference emitReference = EmitReference.EMIT_REFERENCE;
		// Verifies the reference is a three-argument function before publishing it.
		FunctionArity.checkFunctionType(3, emitReference);
		EMIT_FUNCTION = emitReference;
	}
}
