/*
 * Provides two two-argument callbacks, chosen by kind. Kind 0 takes a running count and one
 * context element and compares that element with the collectContext of a CheckedCollector. Each
 * element identical to the collector's element under the same key adds one, and a mismatch drives
 * the count to Integer.MIN_VALUE. A job element must lead back to the collector's job through
 * ScopedJob parents, or an IllegalStateException is thrown. Any other kind only casts its
 * arguments and returns UnitValue.INSTANCE.
 */
package coroutines.flow;

import app.reflect.LambdaBase;

import contexts.ContextElement;
import contexts.ContextKey;

import coroutinecore.CoroutineJob;
import coroutinecore.JobBase;
import coroutinecore.JobKeys;
import coroutinecore.ParentHandle;

import functions.TwoArgFunction;

import handlers.ChangeHandler;

import items.ItemState;

import results.UnitValue;

import scopes.ScopedJob;

public final class ContextCheckFunction extends LambdaBase implements TwoArgFunction {
	public final Object context;
	public final int kind;

	public ContextCheckFunction(int i, Object obj) {
		super(2);
		this.kind = i;
		this.context = obj;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				int count = ((Number) obj).intValue();
				ContextElement element = (ContextElement) obj2;
				ContextKey key = element.getKey();
				ContextElement collectElement = ((CheckedCollector) this.context).collectContext.get(key);
				if (key == JobKeys.KEY) {
					CoroutineJob collectJob = (CoroutineJob) collectElement;
					CoroutineJob emissionParent = (CoroutineJob) element;
					// walk up from the emitting job until a non-scope job or the collecting job is reached
					while (true) {
						if (emissionParent == null) {
							emissionParent = null;
							break;
						}
						if (emissionParent == collectJob || !(emissionParent instanceof ScopedJob)) {
							break;
						}
						JobBase job = (JobBase) emissionParent;
						// A ScopedJob with no parent handle ends the walk with null. That fails
						// the check below unless the collecting job is also null.
						ParentHandle handle = (ParentHandle) JobBase.PARENT_HANDLE.get(job);
						if (handle != null) {
							emissionParent = handle.getParent();
							continue;
						}
						emissionParent = null;
					}
					if (emissionParent != collectJob) {
						throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
								+ emissionParent + ", expected child of " + collectJob
								+ ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
								.toString());
					}
					// A job counts as one matching element only when the collector has a job; if
					// both are null the count is unchanged.
					return collectJob != null ? count + 1 : count;
				}
				if (element != collectElement) {
					// Integer.MIN_VALUE keeps the total negative after later increments. For
					// example, 0 goes to 1, a mismatch gives MIN_VALUE, and one more match gives
					// MIN_VALUE + 1.
					count = Integer.MIN_VALUE;
				} else {
					count++;
				}
				return count;
			default:
				ItemState first = (ItemState) obj;
				ItemState second = (ItemState) obj2;
				((ChangeHandler) this.context).getClass();
				return UnitValue.INSTANCE;
		}
	}
}
