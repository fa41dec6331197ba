package okhttp3.internal.task;

/**
 * Stand-in for okhttp's task queue (outside code that the bundled okhttp3.internal.task files use
 * and that the served okhttp keeps elsewhere): only the name that Task and TaskLogger read.
 */
public final class TaskQueue {

    private final String name;

    public TaskQueue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
