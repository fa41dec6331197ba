package okhttp3.internal.task;

import java.util.logging.Logger;

/**
 * Stand-in for okhttp's task runner (outside code that TaskLogger uses and that the served okhttp
 * keeps elsewhere): only the shared instance and the logger that task events go to.
 */
public final class TaskRunner {

    public static final TaskRunner INSTANCE = new TaskRunner();

    private final Logger logger = Logger.getLogger(TaskRunner.class.getName());

    private TaskRunner() {
    }

    public Logger getLogger() {
        return logger;
    }
}
