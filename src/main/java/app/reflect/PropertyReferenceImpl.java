/*
 * Property reference fixed to one getter name and JVM signature, bound to no receiver, whose
 * reflected form is itself. Calling it as a two-argument function runs invokeReflected. That
 * throws the reflection-not-found error when the reflected form is this object.
 */
package app.reflect;

import app.errors.KotlinReflectionNotFoundException;
import app.functions.Function2;
import app.reflection.KCallable;
import app.reflection.KProperty;

public final class PropertyReferenceImpl extends PropertyReferenceBase implements KProperty, Function2 {
    public PropertyReferenceImpl(Class owner) {
        // The owner class is the only input. Name, signature and receiver are fixed, and flag bits
        // 0 mark it as not top-level.
        super(NoReceiver.NO_RECEIVER, owner, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
    }

    @Override
    public final KCallable computeReflected() {
        return this;
    }

    public final void invokeReflected() {
        if(this.isUnbound) {
            UnsupportedOperationException exception = new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
            throw exception;
        } else {
            KCallable reflected = this.getReflected();
            // The reflected form equals this when computeReflected supplied it, so no other
            // implementation is there to delegate to.
            if(reflected == this) {
                KotlinReflectionNotFoundException error = new KotlinReflectionNotFoundException("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
                throw error;
            } else {
                ((PropertyReferenceImpl) (KProperty) reflected).invokeReflected();
            }
        }
    }

    @Override
    public final Object call(Object first, Object second) {
        this.invokeReflected();
        throw null;
    }

}
