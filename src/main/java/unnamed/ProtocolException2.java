/*
 * A failed HTTP exchange, told by its message; the headers and error code that callers hand in are
 * not kept, since nothing reads them.
 */
package unnamed;

import java.io.IOException;

public class ProtocolException2 extends IOException {
    public ProtocolException2(final String message, final Headers headers, final int errorCode) {
        super(message);
    }
}
