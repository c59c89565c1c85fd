/*
 * Base for callable references that keeps the receiver, owning class, name and signature, and
 * turns the owner class into a declaration container on request. Subclasses supply
 * computeReflected and fill the reflected field from it. That field is transient, so it is not
 * serialized and comes back null after deserialization.
 */
package app.reflect;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;

import java.io.Serializable;

public abstract class CallableReference implements KCallable, Serializable {
    public final String name;
    public final String signature;
    public final Class owner;
    public final Object receiver;
    public final boolean isTopLevel;
    public transient KCallable reflected;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public final KDeclarationContainer getOwner() {
        Class owner = this.owner;
        KDeclarationContainer container;
        // A null owner class yields a null container.
        if(owner == null) {
            container = null;
        } else {
            // Top-level declarations get a plain ClassReference wrapper; other owners go through
            // Reflection's lookup of the Kotlin class.
            if(this.isTopLevel) {
                container = new ClassReference(owner);
            } else {
                container = Reflection.getOrCreateKotlinClass(owner);
            }
        }

        return container;
    }
    
    public abstract KCallable computeReflected();
    
}
