/*
 * Read-only list iterator over an ElementList. A cursor moves between 0 and the size captured at
 * construction, next and previous read through getElement, and add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ElementListIterator extends TaggedIterator implements ListIterator {
    public int cursor;
    public final int size;
    public final ElementList list;

    public ElementListIterator(ElementList elementList, int index) {
        super(7);
        // The size is read once; hasNext compares against this snapshot, not the list's current
        // size.
        int size = elementList.size();
        IndexChecks.checkPositionIndex(index, size);
        this.size = size;
        this.cursor = index;
        this.list = elementList;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at the cursor and then advances. From cursor 2, next returns element
        // 2 and leaves the cursor at 3, and previous then returns element 2 again.
        int i = this.cursor;
        this.cursor = i + 1;
        return getElement(i);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int i = this.cursor - 1;
        this.cursor = i;
        return getElement(i);
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
