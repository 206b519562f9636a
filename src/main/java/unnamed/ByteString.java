/*
 * Immutable bytes that CodedInputStream reads for a bytes field; hands on to protobuf-java's
 * ByteString.
 */
package unnamed;

public final class ByteString {
    public final com.google.protobuf.ByteString bytes;

    public ByteString(final com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }
}
