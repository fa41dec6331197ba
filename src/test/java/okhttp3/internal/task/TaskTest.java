/*
 * Exercises okhttp's task internals directly. A Task binds to one queue for good, and the defaults
 * mask of Task's four-argument constructor decides whether it is cancelable.
 * TaskLogger.formatDuration turns nanoseconds into a fixed-width string rounded to the nearest µs,
 * ms or s. TaskLogger.log emits one FINE record on TaskRunner's logger.
 */
package okhttp3.internal.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class TaskTest {

    private static Task task(String name, boolean cancelable) {
        return new Task(name, cancelable) {
            @Override
            public long runOnce() {
                // Returning -1 asks for no further run.
                return -1L;
            }
        };
    }

    @Test
    public void aTaskStaysInItsFirstQueue() throws Throwable {
        Task task = task("sweep", true);
        TaskQueue first = new TaskQueue("Q1");
        task.setQueue(first);
        // Setting the same queue again is allowed; only a different queue throws, and the first
        // queue stays in place.
        task.setQueue(first);
        assertSame(first, task.getQueue());
        assertThrows(IllegalStateException.class, () -> task.setQueue(new TaskQueue("Q2")));
        assertSame(first, task.getQueue());
    }

    @Test
    public void theDefaultsMaskMakesATaskCancelable() {
        // Mask value 2 makes the cancelable argument take its default, so the false passed here is
        // ignored and the task is cancelable; with mask 0, the false stands.
        assertTrue(new Task("a", false, 2, null) {
            @Override
            public long runOnce() {
                return -1L;
            }
        }.isCancelable());
        assertFalse(new Task("b", false, 0, null) {
            @Override
            public long runOnce() {
                return -1L;
            }
        }.isCancelable());
    }

    @Test
    public void formatDurationRoundsIntoTheNearestUnit() {
        assertEquals("  0 µs", TaskLogger.formatDuration(0));
        // Half a unit rounds away from zero: 500 ns is 1 µs, -500 ns is -1 µs, and 999_500 ns
        // crosses into 1 ms. The number is padded to three places, and seconds get a trailing
        // space to keep six characters.
        assertEquals("  1 µs", TaskLogger.formatDuration(500));
        assertEquals(" -1 µs", TaskLogger.formatDuration(-500));
        assertEquals("999 µs", TaskLogger.formatDuration(999_499));
        assertEquals("  1 ms", TaskLogger.formatDuration(999_500));
        assertEquals(" -2 ms", TaskLogger.formatDuration(-1_500_000));
        assertEquals("999 ms", TaskLogger.formatDuration(999_499_999));
        assertEquals("  1 s ", TaskLogger.formatDuration(999_500_000));
        assertEquals(" -2 s ", TaskLogger.formatDuration(-1_500_000_000L));
    }

    @Test
    public void logWritesTheQueueThePaddedMessageAndTheTaskAtFine() {
        Logger logger = TaskRunner.INSTANCE.getLogger();
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Level level = logger.getLevel();
        // The record is logged at FINE, so the level must be lowered for it to be published; the
        // finally block puts back the level and removes the handler for other tests.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try {
            TaskLogger.log(task("sweep", true), new TaskQueue("Q1"), "scheduled after 0 ms");
        } finally {
            logger.removeHandler(handler);
            logger.setLevel(level);
        }
        assertEquals(1, records.size());
        assertEquals(Level.FINE, records.get(0).getLevel());
        // The message is the queue name, then the message padded to 22 characters, then ': ' and
        // the task name; 'scheduled after 0 ms' has 20 characters, so two spaces follow it.
        assertEquals("Q1 scheduled after 0 ms  : sweep", records.get(0).getMessage());
    }
}
