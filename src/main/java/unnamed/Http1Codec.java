/*
 * One HTTP/1 exchange's codec: the connection that it runs on and the source that the response
 * body is read from. bodyComplete is set once the body has been read to its end or abandoned.
 */
package unnamed;

import okio.Source;

public final class Http1Codec {
    public final Connection connection;
    public final Source source;
    public boolean bodyComplete;

    public Http1Codec(final Connection connection, final Source source) {
        this.connection = connection;
        this.source = source;
    }

    /** The connection under the codec; once it takes no new exchanges, it is not reused. */
    public static final class Connection {
        public boolean noNewExchanges;

        public void noNewExchanges() {
            this.noNewExchanges = true;
        }
    }
}
