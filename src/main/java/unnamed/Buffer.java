/*
 * The bytes that an HTTP body source reads into; hands on to okio's Buffer.
 */
package unnamed;

public final class Buffer {
    public final okio.Buffer buffer = new okio.Buffer();
}
