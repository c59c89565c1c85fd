package app.reflect;

import java.io.Serializable;

public abstract class LambdaBase implements FunctionBase, Serializable {
    public final int arity;

    /**
     * Fixed at construction. getArity reports it to the function-type checks.
     */
    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String rendered = LambdaRenderer.renderLambdaToString(this);
        return rendered;
    }
	
}
