/*
 * Protocol exception that keeps the numeric response code and builds its message as "Response
 * code: " plus that code.
 */
package unnamed;

import java.util.Map;

public final class ResponseCodeException extends HttpDataSourceException {
    public final int responseCode;

    public ResponseCodeException(final int responseCode, final Headers headers, final Map map) {
        super(Strings.prefixed(responseCode, "Response code: "), headers, 2004);
        this.responseCode = responseCode;
    }
}
