/*
 * CodedInputStream over an InputStream, read through a buffer as the fields need it.
 */
package unnamed;

import java.io.InputStream;

public final class StreamInput extends ProtobufReader {
    public StreamInput(final InputStream inputStream) {
        super(com.google.protobuf.CodedInputStream.newInstance(inputStream));
    }
}
