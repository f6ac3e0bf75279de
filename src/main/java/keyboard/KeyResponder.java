/*
 * An asynchronous key handler: it answers through the callback rather than through a return value.
 */
package keyboard;

import android.view.KeyEvent;

import responses.ResponseCallback;

public interface KeyResponder {
    /** Must call the callback's onKeyEventHandled once. */
    void handleEvent(KeyEvent event, ResponseCallback callback);
}
