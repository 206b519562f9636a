/*
 * A failed HTTP exchange, told by its message; the headers and error code that callers hand in are
 * not kept, since nothing reads them.
 */
package unnamed;

import java.io.IOException;

public class HttpDataSourceException extends IOException {
    public HttpDataSourceException(final String message, final Headers headers, final int errorCode) {
        super(message);
    }
}
