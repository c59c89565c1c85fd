/*
 * Holds an integer kind and a receiver. invoke casts the receiver, and usually the argument, to
 * the types that kind expects, so a mismatched pair fails with ClassCastException. The no-argument
 * constructor gives kind 0, with the shared default function as receiver.
 */
package sequences;

import app.reflect.ArgumentChecks;
import app.reflect.LambdaBase;

import core.UnitValue;

import defaults.DefaultFunction;

import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;

import handlers.CompletionHandler;

import listeners.RegisteredListener;

import ranges.IndexProgression;
import ranges.IndexRange;

import store.FailedState;
import store.FileStore;

import java.lang.ref.WeakReference;

// One class for several one-argument lambdas; kind selects the body that runs.
public final class DispatchLambda extends LambdaBase implements UnaryFunction {
    public final int kind;
    public final Object receiver;

    public DispatchLambda() {
        super(1);
        this.kind = 0;
        this.receiver = DefaultFunction.INSTANCE;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be non-null but is otherwise ignored; the result comes from
                // calling the receiver.
                ArgumentChecks.checkNotNull(obj, "it");
                return ((NullaryFunction) this.receiver).invoke();
            case 1:
                IndexProgression range = (IndexRange) obj;
                ArgumentChecks.checkNotNull(range, "it");
                CharSequence charSequence = (CharSequence) this.receiver;
                ArgumentChecks.checkNotNull(charSequence, "<this>");
                // range.last is inclusive, so one is added to form subSequence's exclusive end.
                // For example, range 2..4 on "abcdef" yields "cde".
                int endExclusive = range.last + 1;
                return charSequence.subSequence(range.first, endExclusive).toString();
            case 2:
                Throwable th = (Throwable) obj;
                FileStore fileStore = (FileStore) this.receiver;
                // Only a non-null throwable moves the store to a failed state. In both cases, the
                // file's absolute path is then removed from the shared active set under its lock.
                if (th != null) {
                    fileStore.state.update(new FailedState(th));
                }
                Object lock = FileStore.ACTIVE_FILES_LOCK;
                synchronized (lock) {
                    FileStore.ACTIVE_FILES.remove(fileStore.getFile().getAbsolutePath());
                }
                return UnitValue.INSTANCE;
            case 3:
                ((CompletionHandler) this.receiver).onComplete();
                return UnitValue.INSTANCE;
            case 4:
                WeakReference weakReference = (WeakReference) obj;
                ArgumentChecks.checkNotNull(weakReference, "it");
                // True when the referent has been collected or is exactly the receiver, compared
                // by identity.
                return weakReference.get() == null || weakReference.get() == ((RegisteredListener) this.receiver);
            default:
                WeakReference weakReference2 = (WeakReference) obj;
                ArgumentChecks.checkNotNull(weakReference2, "it");
                // Any kind outside 0 to 4 lands here and applies the same identity test with a
                // BinaryFunction receiver.
                return weakReference2.get() == null || weakReference2.get() == ((BinaryFunction) this.receiver);
        }
    }

    /**
     * kind is not range-checked; values outside 0 to 4 run the last branch.
     */
    public DispatchLambda(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.receiver = obj;
    }
}
