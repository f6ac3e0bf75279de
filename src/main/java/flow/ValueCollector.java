/*
 * Receives each emitted value along with a Resumable continuation.
 */
package flow;

import coroutines.Resumable;

public interface ValueCollector {
    Object emit(Object value, Resumable continuation);
}
