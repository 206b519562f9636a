/*
 * A condition on a value, tested against a second value (such as the root it lies under) or
 * against a context. Callers hand in their own conditions.
 */
package unnamed;

public interface Filter {
    boolean matches(Value value, Value root);

    boolean matches(Value value, FilterContext context);
}
