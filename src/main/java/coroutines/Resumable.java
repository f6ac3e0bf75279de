/*
 * An empty marker type, passed as the continuation to flow collect and emit.
 */
package coroutines;

public interface Resumable {
}
