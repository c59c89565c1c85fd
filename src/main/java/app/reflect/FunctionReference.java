/*
 * Reference to a function that compares, hashes and prints itself by name, signature, owner and
 * receiver. The short constructor fills in the shared NoReceiver marker. The lowest bit of the
 * flag bits tells the base class whether the owner is top-level. computeReflected returns the
 * reference itself, so when equals or toString fill the reflected cache they store this object,
 * and toString then ends in the fixed text saying Kotlin reflection is not available.
 */
package app.reflect;

import com.google.android.gms.internal.measurement.S0_2;

import app.dispatch.StringFormats;
import app.functional.Function;
import kotlin.reflect.KCallable;

public class FunctionReference extends CallableReference implements FunctionBase, KCallable, Function {
    public final int arity;
    public final int flags;

    public FunctionReference(int arity, Class owner, String name, String signature, int flagBits) {
        // Unbound form: every reference built this way shares the NoReceiver marker as receiver,
        // so their receivers compare equal.
        this(arity, NoReceiver.NO_RECEIVER, owner, name, signature, flagBits);
    }

    @Override
    public final KCallable computeReflected() {
        return this;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            result = true;
        } else if (other instanceof FunctionReference) {
            FunctionReference that = (FunctionReference)other;
            if(this.name.equals(that.name)
            		&& this.signature.equals(that.signature)
            		&& this.flags == that.flags
            		&& this.arity == that.arity
            		&& Intrinsics.areEqual(this.receiver, that.receiver)) {
                if(Intrinsics.areEqual(this.getOwner(), that.getOwner())) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else if(other instanceof KCallable) {
            // Any other KCallable decides equality against this reference's reflected form, which
            // is filled on first use; the check runs the other object's equals.
            KCallable reflected = this.reflected;
            if (reflected == null) {
                this.computeReflected();
                this.reflected = this;
                reflected = this;
            }

            result = other.equals(reflected);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // A null owner contributes 0; otherwise its hash times 31 is handed on with the name and
        // 31 to be combined before the signature hash is added.
        int ownerHash = this.getOwner() == null ? 0 : this.getOwner().hashCode() * 31;
        int combined = S0_2.i(this.name, ownerHash, 31);
        return this.signature.hashCode() + combined;
    }

    @Override
    public final String toString() {
        KCallable reflected = this.reflected;
        if (reflected == null) {
            this.computeReflected();
            this.reflected = this;
            reflected = this;
        }

        if (reflected != this) {
            return reflected.toString();
        } else {
            String name = this.name;
            String text;
            // The JVM name <init> marks a constructor, which gets its own wording.
            if ("<init>".equals(name)) {
                text = "constructor (Kotlin reflection is not available)";
            } else {
                text = StringFormats.concat("function ", name, " (Kotlin reflection is not available)");
            }

            return text;
        }
    }


    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flagBits) {
        // Only the lowest bit of flagBits is read, as the top-level flag: 3 gives true, 2 gives
        // false. The flags field is set to 0 whatever is passed.
        super(receiver, owner, name, signature, (flagBits & 1) == 1);
        this.arity = arity;
        this.flags = 0;
    }
	
}
