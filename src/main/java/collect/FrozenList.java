/*
 * Each factory hands the new list its own array: copyOfArray clones the input, so later writes to
 * the caller's array do not show in the list.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;

/** An unmodifiable list. */
public abstract class FrozenList<E> extends AbstractList<E> {
    public static <E> FrozenList<E> copyOfArray(E[] items) {
        return new FrozenArrayList<>(items.clone());
    }

    public static <E> FrozenList<E> copyOfCollection(Collection<? extends E> items) {
        return new FrozenArrayList<>(items.toArray());
    }
}
