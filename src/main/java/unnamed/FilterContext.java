/*
 * The context that a value is tested in.
 */
package unnamed;

public class FilterContext {
}
