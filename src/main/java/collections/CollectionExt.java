/*
 * Converts between List and Set; toSet drops duplicates and keeps first-seen order, so [a, b, a]
 * becomes [a, b].
 */
package collections;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionExt {
    public static Set toSet(List list) {
        return new LinkedHashSet<>(list);
    }

    public static List toList(Set set) {
        return new ArrayList<>(set);
    }
}
