/*
 * A failed HTTP exchange: its message, the headers of the request that failed, and an error code
 * that tells the kind of failure.
 */
package unnamed;

import java.io.IOException;

public class ProtocolException2 extends IOException {
    public final Headers headers;
    public final int errorCode;

    public ProtocolException2(final String message, final Headers headers, final int errorCode) {
        super(message);
        this.headers = headers;
        this.errorCode = errorCode;
    }
}
