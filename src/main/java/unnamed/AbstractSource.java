/*
 * Base of the HTTP/1 response body sources: reads from the codec's source into a Buffer, and marks
 * the body complete at the end of input. A failed read retires the connection and ends the body.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class AbstractSource implements Closeable {
    private final Http1Codec codec;
    protected boolean closed;

    protected AbstractSource(final Http1Codec codec) {
        this.codec = codec;
    }

    /** Reads up to byteCount bytes into buffer, returning the count read, or -1 at the source's end. */
    public long read(final long byteCount, final Buffer buffer) {
        try {
            return this.codec.source.read(buffer.buffer, byteCount);
        } catch (IOException e) {
            this.codec.connection.noNewExchanges();
            endOfInput();
            throw AbstractSource.<RuntimeException>sneakyThrow(e);
        }
    }

    protected final void endOfInput() {
        this.codec.bodyComplete = true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
