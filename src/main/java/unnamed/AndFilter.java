/*
 * Conjunction of filters that matches only when each of the first count conditions matches. It
 * stops at the first failure, so with count zero it always matches. toString joins parts with no
 * separator.
 */
package unnamed;

import java.util.List;

public final class AndFilter extends FilterBase {
    @Override
    public final boolean matches(final Value value, final Value value2) {
        for (int i = 0; i < this.count; ++i) {
            if (!((Filter) super.conditions.get(i)).matches(value, value2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean matches(final Value value, final Context2 context2) {
        for (int i = 0; i < this.count; ++i) {
            if (!((Filter) super.conditions.get(i)).matches(value, context2)) {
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
