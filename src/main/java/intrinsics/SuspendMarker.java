/*
 * A single-constant enum, so COROUTINE_SUSPENDED is one shared instance across the program.
 */
package intrinsics;

public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
