/*
 * Counts the answers for one key event and redispatches the event through the manager when every
 * responder has declined it.
 */
package keyboard;

import android.view.KeyEvent;

import vlcplayer.VlcPlayerPlugin;

/** One key event waiting for every responder of the manager to answer. */
public class PendingKeyEvent {
    public final VlcPlayerPlugin manager;
    public final KeyEvent event;
    public int unanswered;
    public boolean handled;

    public PendingKeyEvent(VlcPlayerPlugin manager, KeyEvent event) {
        this.manager = manager;
        this.event = event;
        unanswered = ((KeyResponder[]) manager.holder).length;
    }

    /** After the last answer, an event no responder handled is redispatched. */
    public void onResponse(boolean handled) {
        unanswered--;
        // Answers are OR'ed together. With two responders, false then true leaves handled true and
        // nothing is redispatched; false then false redispatches on the second answer.
        this.handled |= handled;
        if (unanswered == 0 && !this.handled) {
            manager.redispatch(event);
        }
    }
}
