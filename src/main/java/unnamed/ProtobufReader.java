/*
 * The reads and limit calls that ArrayInput and StreamInput share: each hands on to a reader of
 * protobuf-java, and its failures surface as this package's InvalidProtocolBufferException or as
 * the stream's own IOException, unchecked as CodedInputStream declares its reads.
 */
package unnamed;

import java.io.IOException;

/**
 * Every read goes through call, so the checked IOException of protobuf-java can leave methods that
 * CodedInputStream declares without throws.
 */
abstract class ProtobufReader extends CodedInputStream {
    /**
     * The protobuf-java reader keeps all position and limit state, and this class adds only the
     * translation of errors.
     */
    private final com.google.protobuf.CodedInputStream in;

    ProtobufReader(final com.google.protobuf.CodedInputStream in) {
        this.in = in;
    }

    /**
     * Lets method references to the throwing protobuf-java reads be passed to call.
     */
    private interface Read<T> {
        T read() throws IOException;
    }

    /**
     * Runs the read and, on an IOException, translates it and rethrows it unchecked through
     * sneakyThrow.
     */
    private static <T> T call(final Read<T> read) {
        try {
            return read.read();
        } catch (IOException e) {
            throw ProtobufReader.<RuntimeException>sneakyThrow(translate(e));
        }
    }

    /**
     * Only protobuf-java's own InvalidProtocolBufferException is rebuilt with the same message as
     * this package's type, while any other IOException from the stream passes unchanged.
     */
    private static IOException translate(final IOException e) {
        return e instanceof com.google.protobuf.InvalidProtocolBufferException
                ? new InvalidProtocolBufferException(e.getMessage()) : e;
    }

    /**
     * The cast to T is erased, so the exception is thrown as it is, and the RuntimeException
     * return type lets callers write throw so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * pushLimit declares the exception, so it catches the failure directly instead of using call,
     * and the returned old limit must later be handed to popLimit.
     */
    @Override
    public int pushLimit(final int byteLimit) throws InvalidProtocolBufferException {
        try {
            return this.in.pushLimit(byteLimit);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    @Override
    public void popLimit(final int oldLimit) {
        this.in.popLimit(oldLimit);
    }

    @Override
    public void resetLimit(final int oldLimit) {
        // Restores the earlier limit in the same way as popLimit.
        this.in.popLimit(oldLimit);
    }

    @Override
    public int getBytesUntilLimit() {
        return this.in.getBytesUntilLimit();
    }

    @Override
    public boolean isAtEnd() {
        // Checking for the end may need to read from a stream, which is why this call can fail.
        return call(this.in::isAtEnd);
    }

    @Override
    public int readTag() {
        // The tag is kept in lastTag as well as returned, and protobuf-java returns 0 once the
        // input has ended.
        return this.lastTag = call(this.in::readTag);
    }

    @Override
    public boolean readBool() {
        return call(this.in::readBool);
    }

    @Override
    public ByteString readByteString() {
        // The protobuf-java bytes are wrapped, and with aliasing on, as ArrayInput sets for an
        // immutable array, they may share the source array.
        return new ByteString(call(this.in::readBytes));
    }

    @Override
    public double readDouble() {
        return call(this.in::readDouble);
    }

    @Override
    public float readFloat() {
        return call(this.in::readFloat);
    }

    @Override
    public int readFixed32() {
        return call(this.in::readFixed32);
    }

    @Override
    public long readFixed64() {
        return call(this.in::readFixed64);
    }

    @Override
    public int readSFixed32() {
        return call(this.in::readSFixed32);
    }

    @Override
    public long readSFixed64() {
        return call(this.in::readSFixed64);
    }

    @Override
    public int readInt32() {
        return call(this.in::readInt32);
    }

    @Override
    public long readInt64() {
        return call(this.in::readInt64);
    }

    @Override
    public int readUInt32() {
        return call(this.in::readUInt32);
    }

    @Override
    public long readUInt64() {
        return call(this.in::readUInt64);
    }

    @Override
    public int readSInt32() {
        return call(this.in::readSInt32);
    }

    @Override
    public int readEnum() {
        return call(this.in::readEnum);
    }

    @Override
    public long readRawVarint64() {
        return call(this.in::readRawVarint64);
    }

    @Override
    public String readString() {
        return call(this.in::readString);
    }

    @Override
    public String readStringRequireUtf8() {
        // Unlike readString, this read rejects bytes that are not valid UTF-8, and it fails with
        // this package's InvalidProtocolBufferException.
        return call(this.in::readStringRequireUtf8);
    }
}
