/*
 * Conjunction of filters that matches only when each of the first count conditions matches. It
 * stops at the first failure, so with count zero it always matches. toString joins parts with no
 * separator.
 */
package unnamed;

import java.util.List;

public final class AndFilter extends FilterBase {
    @Override
    public final boolean matches(final Value value, final Value root) {
        for (int i = 0; i < this.count; ++i) {
            if (!((Filter) super.conditions.get(i)).matches(value, root)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean matches(final Value value, final FilterContext context) {
        for (int i = 0; i < this.count; ++i) {
            if (!((Filter) super.conditions.get(i)).matches(value, context)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        return Joiner.join("", this.parts);
    }

    public AndFilter(final List list) {
        super(list);
    }
}
