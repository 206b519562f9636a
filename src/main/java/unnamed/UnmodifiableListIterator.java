/*
 * List iterator of a read-only list: moves both ways, and refuses remove, set and add.
 */
package unnamed;

import java.util.ListIterator;

/**
 * Forwards every move and index query to the wrapped iterator, so the position and indexes it
 * reports are the wrapped iterator's own, and moving that iterator elsewhere also moves this one.
 */
public final class UnmodifiableListIterator implements ListIterator<Object> {
    private final ListIterator<Object> iterator;

    public UnmodifiableListIterator(final ListIterator<Object> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Object next() {
        return this.iterator.next();
    }

    @Override
    public boolean hasPrevious() {
        return this.iterator.hasPrevious();
    }

    @Override
    public Object previous() {
        return this.iterator.previous();
    }

    @Override
    public int nextIndex() {
        return this.iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return this.iterator.previousIndex();
    }

    @Override
    public void remove() {
        // Each mutator throws before touching the wrapped iterator, so the list beneath never
        // changes through this view, whatever its position.
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(final Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(final Object e) {
        throw new UnsupportedOperationException();
    }
}
