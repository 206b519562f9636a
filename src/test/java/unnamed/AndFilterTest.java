/*
 * Tests AndFilter with a stub condition that matches a single Value by identity and counts how
 * often it is asked. The filter matches only when all conditions match, checks them in list order
 * and stops at the first failure. With an empty list it matches anything. Both overloads of
 * matches behave alike, and toString joins the conditions' strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AndFilterTest {
    /**
     * Two distinct instances, so identity comparison tells them apart.
     */
    private final Value a = new Value();
    private final Value b = new Value();
    private final FilterContext context = new FilterContext();

    /** Matches one value, against any second value or context; counts its tests. */
    private static final class Is implements Filter {
        final Value expected;
        /**
         * Incremented by both overloads, so a test can prove that a later condition was skipped.
         */
        int tested;

        Is(final Value expected) {
            this.expected = expected;
        }

        @Override
        public boolean matches(final Value value, final Value root) {
            tested++;
            return value == expected;
        }

        @Override
        public boolean matches(final Value value, final FilterContext context) {
            tested++;
            return value == expected;
        }

        @Override
        public String toString() {
            return "[is]";
        }
    }

    @Test
    public void matchesOnlyWhenEveryConditionMatches() {
        final AndFilter both = new AndFilter(List.of(new Is(a), new Is(a)));
        // The second argument is ignored by Is, so b as root does not affect the match.
        assertTrue(both.matches(a, b));
        assertTrue(both.matches(a, context));
        assertEquals("[is][is]", both.toString());
    }

    @Test
    public void stopsAtTheFirstFailureAndMatchesWithNoConditions() {
        final Is first = new Is(a);
        final Is second = new Is(b);
        final AndFilter filter = new AndFilter(List.of(first, second));
        assertFalse(filter.matches(b, a));
        assertFalse(filter.matches(b, context));
        // first fails on b, so second is never asked by either overload.
        assertEquals(0, second.tested);
        final AndFilter none = new AndFilter(List.of());
        // An empty condition list matches any value under either overload.
        assertTrue(none.matches(a, b));
        assertTrue(none.matches(a, context));
    }
}
