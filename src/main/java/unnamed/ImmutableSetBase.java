/*
 * Base of the read-only sets: copyInto and the list view that iteration goes through, built once
 * by createAsList. isPartialView tells a view over a larger structure from a set of its own.
 */
package unnamed;

import java.util.AbstractSet;

public abstract class ImmutableSetBase extends AbstractSet<Object> {
    private ImmutableList asList;

    /** Copies the elements into dst from offset on and returns the offset after the last. */
    public abstract int copyInto(int offset, Object[] dst);

    public abstract boolean isPartialView();

    public abstract ImmutableList createAsList();

    @Override
    public abstract UnmodifiableListIterator iterator();

    public final ImmutableList asList() {
        if (this.asList == null) {
            this.asList = createAsList();
        }
        return this.asList;
    }
}
