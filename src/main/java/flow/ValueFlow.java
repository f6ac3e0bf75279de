/*
 * Sends its values to a ValueCollector, passing a Resumable continuation.
 */
package flow;

import coroutines.Resumable;

public interface ValueFlow {
    Object collect(ValueCollector collector, Resumable continuation);
}
