/*
 * Base for lambda objects that records their arity for arity checks and renders itself through
 * Reflection.renderLambdaToString instead of the default object text.
 */
package app.reflect;

import java.io.Serializable;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

public abstract class LambdaBase implements FunctionBase, Serializable {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String rendered = Reflection.renderLambdaToString(this);
        return rendered;
    }
	
}
