/*
 * Reads an HTTP/1 body of known length, returning no more than asked, the remaining count or 8192
 * bytes per call. It calls endOfInput once the count reaches zero. Closing early tries to drain
 * the rest, and if that fails the connection takes no new exchanges. A stream that ends before the
 * count is reached raises ProtocolException.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource extends AbstractSource {
    public final Http1Codec codec;
    public long remaining;

    public FixedLengthSource(final Http1Codec codec, final long remaining) {
        super(codec);
        this.codec = codec;
        this.remaining = remaining;
        // A zero-length body is finished at once, so read returns -1 straight away.
        if (remaining == 0) {
            endOfInput();
        }
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        if (this.remaining != 0) {
            boolean discarded = false;
            try {
                // Draining the leftover bytes keeps the connection usable for later exchanges.
                discarded = Util.discard(this, 100);
            } catch (Exception e) {
                // A failed discard counts as not discarded; other failures propagate.
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
            // Undrained bytes would corrupt the next exchange on this connection, so the
            // connection is retired.
            if (!discarded) {
                this.codec.connection.noNewExchanges();
                endOfInput();
            }
        }
        this.closed = true;
    }

    @Override
    public final long read(final long byteCount, final Buffer buffer) {
        if (closed) {
            Check.reportClosed("closed");
            return 0L;
        }
        if (this.remaining == 0) {
            return -1L;
        }
        // E.g. with 20000 remaining, at most 8192 bytes are requested, and fewer if the caller asks
        // for fewer.
        final long read = super.read(Math.min(Math.min(this.remaining, byteCount), 8192L), buffer);
        // The peer closed before sending the declared length, so the connection cannot be reused.
        if (read == -1) {
            this.codec.connection.noNewExchanges();
            final ProtocolException ex = new ProtocolException("unexpected end of stream");
            endOfInput();
            throw sneakyThrow(ex);
        }
        if ((this.remaining -= read) == 0) {
            endOfInput();
        }
        return read;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the checked exception propagates unchanged, and the
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
