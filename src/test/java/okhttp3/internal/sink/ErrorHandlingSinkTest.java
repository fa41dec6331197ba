/*
 * Checks ErrorHandlingSink, which wraps an okio sink and hands each IOException to a callback
 * instead of throwing it. Writes and flushes go straight through while the wrapped sink works.
 * After its first failure, the callback fires once with that same exception. Later write, flush
 * and close calls are absorbed without reaching the wrapped sink.
 */
package okhttp3.internal.sink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okio.Buffer;
import okio.ForwardingSink;
import org.junit.Test;

public class ErrorHandlingSinkTest {

    @Test
    public void writesPassThroughUntilTheFirstFailure() throws IOException {
        Buffer delegate = new Buffer();
        List<IOException> failures = new ArrayList<>();
        // The callback returns Unit because it is a Kotlin function type.
        ErrorHandlingSink sink = new ErrorHandlingSink(delegate, e -> {
            failures.add(e);
            return Unit.INSTANCE;
        });
        Buffer source = new Buffer().writeUtf8("hello");
        sink.write(source, 5);
        sink.flush();
        assertEquals("hello", delegate.readUtf8());
        assertEquals(0, failures.size());
    }

    @Test
    public void reportsTheFirstIOExceptionOnceAndSwallowsLaterCalls() throws IOException {
        IOException broken = new IOException("broken pipe");
        int[] delegateCalls = {0};
        // Each call on this sink bumps the counter and throws the same exception, so the counter
        // shows how many calls got through.
        ForwardingSink failing = new ForwardingSink(new Buffer()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                delegateCalls[0]++;
                throw broken;
            }

            @Override
            public void flush() throws IOException {
                delegateCalls[0]++;
                throw broken;
            }

            @Override
            public void close() throws IOException {
                delegateCalls[0]++;
                throw broken;
            }
        };
        List<IOException> failures = new ArrayList<>();
        ErrorHandlingSink sink = new ErrorHandlingSink(failing, e -> {
            failures.add(e);
            return Unit.INSTANCE;
        });

        sink.write(new Buffer().writeUtf8("first"), 5);
        Buffer later = new Buffer().writeUtf8("second");
        sink.write(later, 6);
        sink.flush();
        sink.close();

        assertEquals(1, failures.size());
        assertSame(broken, failures.get(0));
        assertEquals(1, delegateCalls[0]);
        // The second write still drained its 6 bytes from the source, even though none of them
        // reached the wrapped sink.
        assertEquals(0, later.size());
    }
}
