/*
 * Wraps another okio sink so that the first IOException from write, flush or close is passed to a
 * callback instead of thrown. After that failure the sink stays failed: writes discard their
 * bytes, and flush and close do nothing. The callback therefore runs at most once.
 */
package okhttp3.internal.sink;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ErrorHandlingSink extends ForwardingSink {

    /**
     * Set only on the first caught IOException and never reset. Every method checks it first.
     */
    private boolean failed;
    private final Function1<IOException, Unit> onException;

    @Override // ForwardingSink
    public void close() {
        if (this.failed) {
            return;
        }
        try {
            super.close();
        }
        catch (IOException e) {
            failed = true;
            onException.invoke(e);
        }
    }

    @Override // ForwardingSink
    public void flush() {
        if (this.failed) {
            return;
        }
        try {
            super.flush();
        }
        catch (IOException e) {
            failed = true;
            onException.invoke(e);
        }
    }

    @Override // ForwardingSink
    public void write(Buffer source, long byteCount) throws EOFException {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.failed) {
            // Skipping consumes the bytes just as a real write would, so callers see their buffer
            // drained. skip throws EOFException if source holds fewer than byteCount bytes.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        }
        catch (IOException e) {
            // Marking the failure before invoking the callback means a callback that writes back
            // into this sink sees it as failed.
            failed = true;
            onException.invoke(e);
        }
    }

    public ErrorHandlingSink(Sink delegate, Function1<? super IOException, Unit> onException) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(onException, "onException");
        // The cast narrows the wildcard type so that the field can invoke the callback with an
        // IOException.
        this.onException = (Function1<IOException, Unit>) onException;
    }
}
