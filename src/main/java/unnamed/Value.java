/*
 * A value that filters test.
 */
package unnamed;

public class Value {
}
