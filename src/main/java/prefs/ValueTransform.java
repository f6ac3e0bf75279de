/*
 * Maps a value given the store context; MappedCollector applies it to each emitted value.
 */
package prefs;

import store.StoreContext;

public interface ValueTransform {
    Object apply(StoreContext context, Object value);
}
