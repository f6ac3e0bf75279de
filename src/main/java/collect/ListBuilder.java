/*
 * Collects items in a growable array and freezes a trimmed copy of them.
 */
package collect;

import java.util.Arrays;

public class ListBuilder<E> {
    private Object[] items;
    private int size;

    public ListBuilder(int expectedSize) {
        items = new Object[expectedSize];
    }

    public void add(E item) {
        if (size == items.length) {
            // Growth is size*2+1, so starting from 0 the capacity goes 1, 3, 7; build copies the
            // items, so later adds leave lists already built unchanged.
            items = Arrays.copyOf(items, size * 2 + 1);
        }
        items[size++] = item;
    }

    public FrozenArrayList<E> build() {
        return new FrozenArrayList<>(Arrays.copyOf(items, size));
    }
}
