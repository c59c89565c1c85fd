/*
 * Runtime checks that an object is a function of a given arity, raising a ClassCastException with
 * a cast-style message when it is not. checkFunctionType lets null through and asks
 * isFunctionOfArity. That reads the arity from FunctionBase, or else from the first of Function0
 * to Function3 the object implements. throwClassCast builds the message and trims this class from
 * the stack trace.
 */
package app.reflect;

import app.functional.Function;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.functions.Function3;

public abstract class TypeIntrinsicsKt {

    public static void checkFunctionType(int arity, Object value) {
        // Null passes, since null can be cast to any function type.
        if (value != null && !isFunctionOfArity(arity, value)) {
            throwClassCast(value, "kotlin.jvm.functions.Function" + arity);
            throw null;
        }
    }

    public static boolean isFunctionOfArity(int arity, Object value) {
        if (!(value instanceof Function)) {
            return false;
        }

        int actualArity;
        if (value instanceof FunctionBase) {
            actualArity = ((FunctionBase) value).getArity();
        } else if (value instanceof Function0) {
            actualArity = 0;
        } else if (value instanceof Function1) {
            actualArity = 1;
        } else if (value instanceof Function2) {
            actualArity = 2;
        } else if (value instanceof Function3) {
            actualArity = 3;
        } else {
            // Functions outside FunctionBase and Function0 to Function3 get -1, which matches only
            // a requested arity of -1.
            actualArity = -1;
        }

        return actualArity == arity;
    }

    public static void throwClassCast(Object value, String typeName) {
        String actualType;
        if (value == null) {
            actualType = "null";
        } else {
            // The runtime class name is used, so the message names the concrete class and not the
            // declared type.
            actualType = value.getClass().getName();
        }

        String message = actualType + " cannot be cast to " + typeName;
        ClassCastException exception = new ClassCastException(message);
        Intrinsics.sanitizeStackTrace(exception, TypeIntrinsicsKt.class.getName());
        throw exception;
    }
}
