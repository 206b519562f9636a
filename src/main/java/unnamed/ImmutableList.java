/*
 * Base of the read-only lists: its iterators refuse changes, and copyInto copies it into an array.
 */
package unnamed;

import java.util.AbstractList;

public abstract class ImmutableList extends AbstractList<Object> {
    /** Copies the elements into dst from offset on and returns the offset after the last. */
    public int copyInto(final int offset, final Object[] dst) {
        final int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public UnmodifiableListIterator listIterator(final int index) {
        return new UnmodifiableListIterator(super.listIterator(index));
    }
}
