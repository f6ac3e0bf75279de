/*
 * Static helpers: a check that returns its argument so it can be used inline, and a mapping that
 * builds a new list.
 */
package collect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class CollectUtil {
    public static int checkNonnegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /**
     * Fills a new ArrayList presized to the source and keeps the source order.
     */
    public static <A, B> List<B> transform(List<A> list, Function<? super A, ? extends B> function) {
        List<B> result = new ArrayList<>(list.size());
        for (A item : list) {
            result.add(function.apply(item));
        }
        return result;
    }
}
