/*
 * Abstract reader for protocol-buffer-encoded values, with concrete readers over a byte array or
 * an InputStream picked by the static factories. wrapArray pushes a limit equal to the slice
 * length, so reads stop at the slice end. The static helpers undo zigzag encoding of signed
 * integers and finish a varint whose first byte the caller already read. Subclasses supply the
 * nested limit calls (pushLimit, popLimit, resetLimit) and the typed reads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class CodedInputStream {
    public ParserState input;
    public int lastTag;

    /**
     * Undoes zigzag encoding, which maps 0, 1, 2, 3 back to 0, -1, 1, -2; e.g. n=3 gives -(1) ^ 1
     * = -2, and n=2 gives 0 ^ 1 = 1.
     */
    public static int decodeZigZag32(final int n) {
        return (-(n & 1)) ^ (n >>> 1);
    }

    public static long decodeZigZag64(final long n) {
        return (-(n & 1)) ^ (n >>> 1);
    }

    public static ArrayInput wrapArray(final byte[] buffer, final int offset, final int length, final boolean immutable) {
        final ArrayInput arrayInput = new ArrayInput(buffer, offset, length, immutable);
        try {
            // pushLimit declares a checked exception, but this factory does not, so a failure is
            // rethrown unchecked.
            arrayInput.pushLimit(length);
            return arrayInput;
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static CodedInputStream wrapStream(final InputStream inputStream) {
        if (inputStream == null) {
            // A null stream gets an empty array reader with a zero limit instead of failing.
            return wrapArray(EmptyArrays.EMPTY_BYTE_ARRAY, 0, 0, false);
        }
        return new StreamInput(inputStream);
    }

    /**
     * value is the first byte, already read by the caller, and a clear high bit means it is the
     * whole varint. E.g. 0xAC followed by 0x02 yields 0x2C | (2 << 7) = 300.
     */
    public static int readRawVarint32(int value, final InputStream inputStream) throws IOException {
        if ((value & 128) == 0) {
            return value;
        }
        value &= 127;
        int shift = 7;
        while (shift < 32) {
            final int read = inputStream.read();
            if (read == -1) {
                throw InvalidProtocolBufferException.truncatedMessage();
            }
            // At shift 28 only the low four bits of the byte fit, and higher bits are shifted out.
            value |= (read & 127) << shift;
            if ((read & 128) == 0) {
                return value;
            }
            shift += 7;
        }
        // Skip the remaining bytes of a 64-bit varint; only the low 32 bits are kept.
        while (shift < 64) {
            final int read = inputStream.read();
            if (read == -1) {
                throw InvalidProtocolBufferException.truncatedMessage();
            }
            if ((read & 128) == 0) {
                return value;
            }
            shift += 7;
        }
        // Counting the first byte, more than ten bytes all carrying the continuation bit cannot be
        // a valid varint.
        throw InvalidProtocolBufferException.malformedVarint();
    }

    public abstract void popLimit(final int i) throws InvalidProtocolBufferException;

    public abstract int readTag();

    public abstract boolean readBool();

    public abstract int getBytesUntilLimit();

    public abstract void resetLimit(final int i);

    public abstract int pushLimit(final int i) throws InvalidProtocolBufferException;

    public abstract boolean isAtEnd();

    public abstract ByteString readByteString();

    public abstract double readDouble();

    public abstract int readFixed32();

    public abstract int readInt32();

    public abstract long readInt64();

    public abstract float readFloat();

    public abstract int readUInt32();

    public abstract long readFixed64();

    public abstract int readSInt32();

    public abstract long readUInt64();

    public abstract int readEnum();

    public abstract long readSFixed64();

    public abstract String readString();

    public abstract String readStringRequireUtf8();

    public abstract int readSFixed32();

    public abstract long readRawVarint64();
}
