/*
 * Tests a reader of a body of fixed length, running over an Http1Codec whose input is an in-memory
 * okio Buffer. Reads are capped per call and by the bytes left, and reaching the end marks the
 * codec's body complete. A body that ends early throws and retires the connection. Closing before
 * the end either skips the rest or retires the connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.ProtocolException;

import org.junit.Test;

public class FixedLengthSourceTest {
    /**
     * Builds a codec over a fresh connection whose input is exactly body, so any bytes past the
     * declared length stay in that buffer for the next exchange.
     */
    private static Http1Codec codec(final String body) {
        return new Http1Codec(new Http1Codec.Connection(), new okio.Buffer().writeUtf8(body));
    }

    @Test
    public void readsExactlyTheDeclaredLengthAtMost8192BytesARead() {
        final String body = "x".repeat(20000);
        final Http1Codec codec = codec(body + "NEXT");
        final FixedLengthSource source = new FixedLengthSource(codec, 20000);
        final Buffer sink = new Buffer();
        // Even when 100000 bytes are asked for, each read returns at most 8192.
        assertEquals(8192, source.read(100000, sink));
        assertEquals(8192, source.read(100000, sink));
        assertFalse(codec.bodyComplete);
        // The third read takes the remaining 3616 = 20000 − 2 × 8192 bytes, and only this read
        // marks the body complete.
        assertEquals(3616, source.read(100000, sink));
        assertTrue(codec.bodyComplete);
        // Once the declared length is used up, reads return -1 and the trailing NEXT stays unread.
        assertEquals(-1, source.read(100000, sink));
        assertEquals(body, sink.buffer.readUtf8());
        source.close();
        // Closing a body that was read to its end keeps the connection open to new exchanges.
        assertFalse(codec.connection.noNewExchanges);
        // A source with length 0 is exhausted from its first read.
        assertEquals(-1, new FixedLengthSource(codec(""), 0).read(10, sink));
    }

    @Test
    public void bodyThatEndsEarlyRetiresTheConnection() {
        final Http1Codec codec = codec("short");
        final FixedLengthSource source = new FixedLengthSource(codec, 20);
        final Buffer sink = new Buffer();
        // The first read returns the 5 bytes present out of the declared 20; the next read hits
        // end of input and throws.
        assertEquals(5, source.read(8192, sink));
        final ProtocolException ex = assertThrows(ProtocolException.class, () -> source.read(8192, sink));
        assertEquals("unexpected end of stream", ex.getMessage());
        // Besides throwing, the short body retires the connection and still marks the body
        // complete.
        assertTrue(codec.connection.noNewExchanges);
        assertTrue(codec.bodyComplete);
    }

    @Test
    public void closingEarlyDrainsTheRestOrRetiresTheConnection() throws java.io.IOException {
        final Http1Codec drained = codec("y".repeat(10000) + "NEXT");
        // Closing before any read skips the 10000 declared bytes, so the connection stays usable
        // and only the 4 bytes of NEXT remain in its source.
        new FixedLengthSource(drained, 10000).close();
        assertFalse(drained.connection.noNewExchanges);
        assertTrue(drained.bodyComplete);
        assertEquals(4, drained.source.read(new okio.Buffer(), 8192));

        final Http1Codec cut = codec("abc");
        final FixedLengthSource source = new FixedLengthSource(cut, 10);
        // With only 3 of 10 bytes present, close cannot skip the rest, so the connection takes no
        // new exchanges and later reads fail with "closed".
        source.close();
        assertTrue(cut.connection.noNewExchanges);
        final IllegalStateException ex = assertThrows(IllegalStateException.class, () -> source.read(1, new Buffer()));
        assertEquals("closed", ex.getMessage());
    }
}
