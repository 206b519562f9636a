/*
 * Presents an ImmutableMap's entries as a read-only set backed by the given entries array and
 * size. Membership is answered by looking the key up in the map, while iteration and copying go
 * through the list view built by createAsList.
 */
package unnamed;

import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableSetBase {
    public final transient int size;
    public final transient Object[] entries;
    public final transient ImmutableMap map;

    public ImmutableMapEntrySet(ImmutableMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int copyInto(int offset, Object[] dst) {
        return this.asList().copyInto(offset, dst);
    }

    @Override
    public final boolean contains(Object obj) {
        // An entry counts as contained only if its value is non-null and equals the map's value
        // for its key, so entries with a null value are always rejected.
        if (!(obj instanceof Map.Entry)) return false;
        Map.Entry e = (Map.Entry) obj;
        Object key = e.getKey();
        Object value = e.getValue();
        if (value == null || !value.equals(this.map.get(key))) return false;
        return true;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ImmutableList createAsList() {
        return new ImmutableMapEntrySetAsList(this);
    }

    @Override
    public final UnmodifiableListIterator iterator() {
        return this.asList().listIterator(0);
    }

    @Override
    public final int size() {
        // Returns the stored count rather than the entries array length.
        return this.size;
    }
}
