/*
 * Base for property references whose equality, hash and text come from owner, name, signature and
 * receiver. getReflected resolves the reflected form once through computeReflected and caches it.
 * toString defers to that form, or prints fixed text when the form is the reference itself. The
 * constructor sets isUnbound to false, so getReflected takes the cached path.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyReferenceBase extends CallableReference implements KProperty {
    public final boolean isUnbound;

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flagBits) {
        super(receiver, owner, name, signature, (flagBits & 1) == 1);
        this.isUnbound = false;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if(other == this) {
            result = true;
        } else if(other instanceof PropertyReferenceBase) {
            PropertyReferenceBase that = (PropertyReferenceBase)other;
            if(this.getOwner().equals(that.getOwner())
            		&& this.name.equals(that.name)
            		&& this.signature.equals(that.signature)
            		&& Intrinsics.areEqual(this.receiver, that.receiver)) {
                result = true;
            } else {
                result = false;
            }
        } else if(other instanceof KProperty) {
            // Other KProperty objects decide equality against the reflected form, resolved and
            // cached on first use.
            result = other.equals(this.getReflected());
        } else {
            result = false;
        }

        return result;
    }

    public final KCallable getReflected() {
        KCallable reflected;
        if(this.isUnbound) {
            reflected = this;
        } else {
            reflected = this.reflected;
            if(reflected == null) {
                reflected = this.computeReflected();
                this.reflected = reflected;
            }
        }

        return reflected;
    }

    @Override
    public final int hashCode() {
        int ownerHash = this.getOwner().hashCode() * 31;
        // Example: owner hash 1, name hash 2 and signature hash 3 give (31 + 2) * 31 + 3 = 1026.
        int combined = (ownerHash + this.name.hashCode()) * 31;
        return this.signature.hashCode() + combined;
    }

    @Override
    public final String toString() {
        KCallable reflected = this.getReflected();
        if(reflected != this) {
            return reflected.toString();
        }

        return "property " + this.name + " (Kotlin reflection is not available)";
    }
}
