/*
 * A collector adapter that sits in front of another collector and rewrites each value with a
 * ValueTransform, given the store context.
 */
package prefs;

import coroutines.Resumable;
import flow.ValueCollector;
import store.StoreContext;

/** Emits each value through the transform to the downstream collector. */
public final class MappedCollector implements ValueCollector {
    private final ValueCollector downstream;
    private final StoreContext context;
    private final ValueTransform transform;

    public MappedCollector(ValueCollector downstream, StoreContext context, ValueTransform transform) {
        this.downstream = downstream;
        this.context = context;
        this.transform = transform;
    }

    @Override
    public Object emit(Object value, Resumable continuation) {
        // The transform runs first, and downstream's return value goes back to the caller
        // unchanged, so the caller sees exactly what downstream returns.
        return downstream.emit(transform.apply(context, value), continuation);
    }
}
