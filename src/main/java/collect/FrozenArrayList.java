/*
 * A fixed-size list over an array held as given; only code in the collect package can construct
 * one.
 */
package collect;

public class FrozenArrayList<E> extends FrozenList<E> {
    private final Object[] items;

    FrozenArrayList(Object[] items) {
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
