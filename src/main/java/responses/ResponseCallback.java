/*
 * Passes one responder's answer to its PendingKeyEvent and keeps a copy in handled.
 */
package responses;

import keyboard.PendingKeyEvent;

public class ResponseCallback {
    public final int kind;
    public PendingKeyEvent pending;
    /** The responder's answer. */
    public boolean handled;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    /** Called once by the responder with whether it handled the event. */
    public void onKeyEventHandled(boolean canHandle) {
        handled = canHandle;
        // pending must be set before this call. Each call counts as one more answer toward the
        // event's total.
        pending.onResponse(canHandle);
    }
}
