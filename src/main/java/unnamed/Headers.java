/*
 * The headers of an HTTP request, as a failed exchange keeps them; nothing here reads them.
 */
package unnamed;

public class Headers {
}
