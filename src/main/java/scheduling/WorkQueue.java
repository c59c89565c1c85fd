/*
 * Bounded lock-free ring of 128 slots for scheduler tasks, with producer and consumer indices that
 * only grow and are masked with 127 to pick a slot. push fills the producer end, pop claims the
 * consumer end by compare-and-set, and stealTask takes from a given index. Slots are cleared
 * atomically, so each task is handed out once. blockingTasksInBuffer counts queued tasks whose
 * taskContext.v is 1.
 */
package scheduling;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
	public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
	public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
	public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
	public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
	private volatile int blockingTasksInBuffer;
	private volatile int consumerIndex;
	private volatile Object lastScheduledTask;
	public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);
	private volatile int producerIndex;

	public final SchedulerTask push(SchedulerTask schedulerTask) {
		// Holds at most 127 tasks and returns the task to the caller when full, e.g. producer 130
		// minus consumer 3 is 127.
		if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
			return schedulerTask;
		}
		if (schedulerTask.taskContext.v == 1) {
			blockingTasksInBufferUpdater.incrementAndGet(this);
		}
		int i = producerIndexUpdater.get(this) & 127;
		// A claimed slot may still hold its task until the claimer nulls it, so push waits for it
		// to empty.
		while (this.buffer.get(i) != null) {
			Thread.yield();
		}
		this.buffer.lazySet(i, schedulerTask);
		// producerIndex is read and then incremented without compare-and-set, so only one thread
		// may push at a time.
		producerIndexUpdater.incrementAndGet(this);
		return null;
	}

	public final SchedulerTask pop() {
		while (true) {
			AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = consumerIndexUpdater;
			int i = atomicIntegerFieldUpdater.get(this);
			AtomicIntegerFieldUpdater atomicIntegerFieldUpdater2 = producerIndexUpdater;
			if (i - atomicIntegerFieldUpdater2.get(this) == 0) {
				return null;
			}
			int i2 = i & 127;
			if (atomicIntegerFieldUpdater.compareAndSet(this, i, i + 1)) {
				SchedulerTask schedulerTask = (SchedulerTask) this.buffer.getAndSet(i2, null);
				// A null slot means stealTask took the task after this index was claimed, so the
				// loop moves on to the next index.
				if (schedulerTask == null) {
					continue;
				} else {
					if (schedulerTask.taskContext.v == 1) {
						blockingTasksInBufferUpdater.decrementAndGet(this);
					}
					return schedulerTask;
				}
			}
		}
	}

	public final SchedulerTask stealTask(int i, boolean z) {
		int i2 = i & 127;
		SchedulerTask schedulerTask = (SchedulerTask) this.buffer.get(i2);
		// Takes the task only if its blocking flag matches z, retrying while the slot still holds
		// that same task.
		if (schedulerTask != null && (schedulerTask.taskContext.v == 1) == z) {
			do {
				if (this.buffer.compareAndSet(i2, schedulerTask, null)) {
					if (z) {
						blockingTasksInBufferUpdater.decrementAndGet(this);
					}
					return schedulerTask;
				}
			} while (this.buffer.get(i2) == schedulerTask);
		}
		return null;
	}
}
