/*
 * Tests the entry set of an ImmutableMap built from a four-entry array with size 3, so the fourth
 * entry lies outside the map: iteration and copying cover only the first three entries in array
 * order, and membership needs a known key with an equal non-null value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

public class ImmutableMapEntrySetTest {
    private final Object[] entries = {Map.entry("b", 2), Map.entry("a", 1), new SimpleEntry<>("n", null), Map.entry("x", 9)};
    private final ImmutableMapEntrySet set = new ImmutableMap(entries, 3).entrySet();

    @Test
    public void iteratesAndCopiesTheFirstSizeEntriesInOrder() {
        assertEquals(3, set.size());
        assertEquals(new ArrayList<>(java.util.List.of(entries).subList(0, 3)), new ArrayList<>(set));
        final Object[] dst = new Object[5];
        // copyInto starts writing at index 1 and returns the next free index, 1 + 3 = 4, so both
        // ends of dst stay null.
        assertEquals(4, set.copyInto(1, dst));
        assertArrayEquals(new Object[] {null, entries[0], entries[1], entries[2], null}, dst);
    }

    @Test
    public void containsOnlyEntriesWhoseKeyTheMapHoldsWithAnEqualNonNullValue() {
        assertTrue(set.contains(new SimpleEntry<>("a", 1)));
        assertFalse(set.contains(Map.entry("a", 2)));
        // An entry whose value is null never counts as contained, even though the map holds that
        // key with null.
        assertFalse(set.contains(new SimpleEntry<>("n", null)));
        assertFalse(set.contains("a"));
    }
}
