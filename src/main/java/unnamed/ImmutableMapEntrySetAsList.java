/*
 * The entries of an ImmutableMapEntrySet as a read-only list, in the order of its entries array.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableMapEntrySetAsList extends ImmutableList {
    private final ImmutableMapEntrySet entrySet;

    public ImmutableMapEntrySetAsList(final ImmutableMapEntrySet entrySet) {
        this.entrySet = entrySet;
    }

    @Override
    public Object get(final int index) {
        return this.entrySet.entries[Objects.checkIndex(index, this.entrySet.size)];
    }

    @Override
    public int size() {
        return this.entrySet.size;
    }
}
