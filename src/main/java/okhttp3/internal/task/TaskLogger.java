/*
 * Formats task durations and writes task log lines to the task runner's logger at the FINE level.
 */
package okhttp3.internal.task;

import java.util.logging.Logger;

public final class TaskLogger {
    // Formats nanoseconds as a right-aligned, rounded duration in s, ms or µs
    public static String formatDuration(long nanos) {
        // Java division truncates toward zero, so positive values add half a unit and negative
        // ones subtract it, rounding away from zero. For example, 1,500,000 ns becomes (1,500,000
        // + 500,000) / 1,000,000 = 2 ms, and -1,500 ns becomes -2 µs. Cutoffs at 999,500 keep a
        // value that would round to 1000 in the unit above.
        String text = nanos <= -999500000 ? (nanos - 500000000) / 1000000000 + " s "
                : nanos <= -999500 ? (nanos - 500000) / 1000000 + " ms"
                : nanos <= 0L ? (nanos - 500) / 1000 + " \u00b5s"
                : nanos < 999500 ? (nanos + 500) / 1000 + " \u00b5s"
                : nanos < 999500000 ? (nanos + 500000) / 1000000 + " ms"
                : (nanos + 500000000) / 1000000000 + " s ";
        // Every unit is padded to three characters, with " s " carrying a trailing space, so the
        // six-wide right alignment lines up, as in "  2 ms".
        return String.format("%6s", text);
    }

    private static void doLog(Task task, TaskQueue taskQueue, String message) {
        Logger logger = TaskRunner.INSTANCE.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append(taskQueue.getName());
        sb.append(' ');
        // Pads the message, left-aligned, to 22 characters so the task names after the colon line
        // up in one column.
        sb.append(String.format("%-22s", message));
        sb.append(": ");
        sb.append(task.getName());
        logger.fine(sb.toString());
    }

    public static void log(Task task, TaskQueue taskQueue, String message) {
        doLog(task, taskQueue, message);
    }
}
