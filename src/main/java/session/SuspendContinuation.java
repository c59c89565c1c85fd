/*
 * Continuation bound to a DependencyRegistry; when resumed, it records the result and calls the
 * registry's collectSubscribers with itself.
 */
package session;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public Object value;
    public final DependencyRegistry owner;
    public Iterator iterator;
    public SubscriberKey dependency;
    public c5.a_2 mutex;
    public Map entries;
    public Map subscribers;

    public SuspendContinuation(DependencyRegistry owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of stateBits while keeping the lower bits, then re-enters
        // collectSubscribers with this same object.
        stateBits |= Integer.MIN_VALUE;
        return owner.collectSubscribers(this);
    }
}
