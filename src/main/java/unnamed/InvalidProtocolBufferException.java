/*
 * Raised by CodedInputStream and its readers when the encoded input is not a valid protocol-buffer
 * message: it ends inside a field, or a varint runs past ten bytes.
 */
package unnamed;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(final String message) {
        super(message);
    }

    public static InvalidProtocolBufferException truncatedMessage() {
        return new InvalidProtocolBufferException("The input ended in the middle of a field.");
    }

    public static InvalidProtocolBufferException malformedVarint() {
        return new InvalidProtocolBufferException("The input holds a malformed varint.");
    }
}
