/*
 * Base type for units of work run by a task queue. It holds a name, a cancelable flag, the owning
 * queue and the next execution time in nanoseconds. Subclasses supply runOnce, and the queue and
 * time are set from outside through the setters.
 */
package okhttp3.internal.task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Task {
    /**
     * Stays null until setQueue is called, and nothing here clears it.
     */
    private TaskQueue queue;
    private final String name;
    private final boolean cancelable;
    /**
     * Starts at -1 and changes only through setNextExecuteNanos.
     */
    private long nextExecuteNanos;

    public abstract long runOnce();

    public final void setNextExecuteNanos(long nanos) {
        nextExecuteNanos = nanos;
    }

    public final void setQueue(TaskQueue queue) throws Throwable {
        Intrinsics.checkNotNullParameter(queue, "queue");
        TaskQueue currentQueue = this.queue;
        // Assigning the same queue again is allowed, but moving the task to a different queue
        // throws.
        if (currentQueue == queue) {
            return;
        }
        if (currentQueue != null) {
            throw new IllegalStateException("task is in multiple queues");
        }
        this.queue = queue;
    }

    public Task(String name, boolean cancelable) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.cancelable = cancelable;
        nextExecuteNanos = -1L;
    }

    // Defaults cancelable to true when the mask's bit of value 2 is set
    public Task(String name, boolean cancelable, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(name, (mask & 2) != 0 || cancelable);
    }

    public final TaskQueue getQueue() {
        return this.queue;
    }

    public final long getNextExecuteNanos() {
        return this.nextExecuteNanos;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isCancelable() {
        return this.cancelable;
    }

    /**
     * The name doubles as the string form, so logs and messages show the task by its name.
     */
    public String toString() {
        return this.name;
    }
}
