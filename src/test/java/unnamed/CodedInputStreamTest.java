/*
 * Tests CodedInputStream against protobuf wire bytes written by the protobuf library's
 * CodedOutputStream. readMessage walks one fixed message field by field; it pushes a limit around
 * the nested message and pops it afterwards, and it is run on both an array slice and an
 * InputStream. Other tests cover empty input, truncated input, bad limits, zigzag decoding and
 * readRawVarint32, which finishes a varint after its first byte.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class CodedInputStreamTest {
    /** Field 1: a nested message (varint 150, string "hi"); then sint32 -3, fixed32, sfixed64, bool, bytes, double. */
    private static byte[] message() throws IOException {
        final ByteArrayOutputStream nested = new ByteArrayOutputStream();
        final CodedOutputStream n = CodedOutputStream.newInstance(nested);
        n.writeInt32(1, 150);
        n.writeString(2, "hi");
        n.flush();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // The nested message is written as length-delimited bytes in field 1.
        out.writeByteArray(1, nested.toByteArray());
        out.writeSInt32(2, -3);
        out.writeFixed32(3, 0xCAFE);
        out.writeSFixed64(4, -7L);
        out.writeBool(5, true);
        out.writeByteArray(6, new byte[] {9, 8});
        out.writeDouble(7, 2.5);
        out.flush();
        return bytes.toByteArray();
    }

    private static void readMessage(final CodedInputStream in) throws IOException {
        // A tag is field number shifted left 3, OR wire type. Field 1 with wire type 2,
        // length-delimited, gives 10.
        assertEquals((1 << 3) | 2, in.readTag());
        // The nested length bounds the reads. pushLimit returns the outer limit, which must go
        // back through popLimit. Until then isAtEnd means the end of the nested message.
        final int oldLimit = in.pushLimit(in.readUInt32());
        // Field 1 with wire type 0, varint, gives 8.
        assertEquals(1 << 3, in.readTag());
        assertEquals(150, in.readInt32());
        assertEquals((2 << 3) | 2, in.readTag());
        assertEquals("hi", in.readString());
        assertTrue(in.isAtEnd());
        in.popLimit(oldLimit);
        assertFalse(in.isAtEnd());
        in.readTag();
        assertEquals(-3, in.readSInt32());
        in.readTag();
        assertEquals(0xCAFE, in.readFixed32());
        in.readTag();
        assertEquals(-7L, in.readSFixed64());
        in.readTag();
        assertTrue(in.readBool());
        assertEquals((6 << 3) | 2, in.readTag());
        assertArrayEquals(new byte[] {9, 8}, in.readByteString().bytes.toByteArray());
        in.readTag();
        assertEquals(2.5, in.readDouble(), 0);
        assertTrue(in.isAtEnd());
        // At the end of input readTag returns 0.
        assertEquals(0, in.readTag());
    }

    @Test
    public void arrayAndStreamReadersReadEveryKindOfField() throws IOException {
        final byte[] message = message();
        // Two bytes of padding go before the message and two after. The slice starts at offset 2
        // with exactly message.length bytes, so the padding is never read.
        final byte[] padded = new byte[message.length + 4];
        System.arraycopy(message, 0, padded, 2, message.length);
        readMessage(CodedInputStream.wrapArray(padded, 2, message.length, true));
        readMessage(CodedInputStream.wrapStream(new ByteArrayInputStream(message)));
    }

    @Test
    public void nullStreamGivesAnEmptyReader() {
        // A null stream acts as empty input: it is at end, with zero bytes left under the limit.
        final CodedInputStream in = CodedInputStream.wrapStream(null);
        assertTrue(in.isAtEnd());
        assertEquals(0, in.getBytesUntilLimit());
    }

    @Test
    public void truncatedInputAndBadLimitsRaiseInvalidProtocolBuffer() throws IOException {
        // Field 1 declares a 5-byte string, of which only "hi" follows.
        final byte[] cut = {0x0A, 0x05, 'h', 'i'};
        final CodedInputStream fromArray = CodedInputStream.wrapArray(cut, 0, cut.length, false);
        final CodedInputStream fromStream = CodedInputStream.wrapStream(new ByteArrayInputStream(cut));
        for (final CodedInputStream in : new CodedInputStream[] {fromArray, fromStream}) {
            assertEquals(0x0A, in.readTag());
            // A negative limit is rejected. readString then needs 5 bytes where only 2 remain.
            assertThrows(InvalidProtocolBufferException.class, () -> in.pushLimit(-1));
            assertThrows(InvalidProtocolBufferException.class, () -> in.readString());
        }
    }

    @Test
    public void zigZagDecodesSignedValues() {
        // Zigzag maps odd n to -(n+1)/2. -1 read as unsigned 2^32-1 gives Integer.MIN_VALUE, and 3
        // gives -2.
        assertEquals(Integer.MIN_VALUE, CodedInputStream.decodeZigZag32(-1));
        assertEquals(-2L, CodedInputStream.decodeZigZag64(3L));
    }

    private static ByteArrayInputStream bytes(final int... values) {
        final byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return new ByteArrayInputStream(b);
    }

    @Test
    public void readRawVarint32FinishesAVarintAfterItsFirstByte() throws IOException {
        // 0x2C has no continuation bit, so it is returned as is and the empty stream is never
        // read.
        assertEquals(0x2C, CodedInputStream.readRawVarint32(0x2C, bytes()));
        // 0xAC contributes its low 7 bits, 44, and 0x02 adds 2 << 7 = 256, giving 300. 0x55 is
        // left unread.
        assertEquals(300, CodedInputStream.readRawVarint32(0xAC, bytes(0x02, 0x55)));
        // -1 as a 64-bit varint: ten bytes, of which the low 32 bits are kept.
        assertEquals(-1, CodedInputStream.readRawVarint32(0xFF, bytes(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01)));
        // 0x80 still has its continuation bit set, but the stream ends after it.
        final InvalidProtocolBufferException truncated = assertThrows(InvalidProtocolBufferException.class,
                () -> CodedInputStream.readRawVarint32(0xAC, bytes(0x80)));
        assertEquals(InvalidProtocolBufferException.truncatedMessage().getMessage(), truncated.getMessage());
        // Six more bytes, all with continuation set, then end of stream: this is truncation, not
        // an over-long varint.
        assertThrows(InvalidProtocolBufferException.class,
                () -> CodedInputStream.readRawVarint32(0xFF, bytes(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF)));
        // The tenth byte 0xFF still has continuation set, and a varint may not go past ten bytes,
        // so this is reported as malformed.
        final InvalidProtocolBufferException overLong = assertThrows(InvalidProtocolBufferException.class,
                () -> CodedInputStream.readRawVarint32(0xFF, bytes(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01)));
        assertEquals(InvalidProtocolBufferException.malformedVarint().getMessage(), overLong.getMessage());
    }
}
