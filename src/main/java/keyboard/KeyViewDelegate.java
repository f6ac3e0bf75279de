/*
 * An empty marker interface, implemented by FlutterHostView, with no methods to provide.
 */
package keyboard;

public interface KeyViewDelegate {
}
