/*
 * CodedInputStream over a slice of a byte array. An immutable array may be shared by the byte
 * strings that it reads instead of copied.
 */
package unnamed;

public final class ArrayInput extends ProtobufReader {
    public ArrayInput(final byte[] buffer, final int offset, final int length, final boolean immutable) {
        super(newReader(buffer, offset, length, immutable));
    }

    private static com.google.protobuf.CodedInputStream newReader(final byte[] buffer, final int offset,
            final int length, final boolean immutable) {
        final com.google.protobuf.CodedInputStream reader =
                com.google.protobuf.CodedInputStream.newInstance(buffer, offset, length);
        reader.enableAliasing(immutable);
        return reader;
    }
}
