/*
 * Read-only map over the first size entries (Map.Entry) of an array; its entry set is an
 * ImmutableMapEntrySet over the same array.
 */
package unnamed;

import java.util.AbstractMap;

public final class ImmutableMap extends AbstractMap {
    private final Object[] entries;
    private final int size;

    public ImmutableMap(final Object[] entries, final int size) {
        this.entries = entries;
        this.size = size;
    }

    @Override
    public ImmutableMapEntrySet entrySet() {
        return new ImmutableMapEntrySet(this, this.entries, this.size);
    }
}
