/*
 * An Android view that offers each key event to the keyboard manager before normal view dispatch,
 * and owns a TextInputPlugin created along with the view.
 */
package keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import io.flutter.plugin.editing.TextInputPlugin;
import vlcplayer.VlcPlayerPlugin;

public class FlutterHostView extends View implements KeyViewDelegate {
    public TextInputPlugin textInput = new TextInputPlugin();
    public VlcPlayerPlugin keyboardManager;

    public FlutterHostView(Context context) {
        super(context);
    }

    /** Key events go to the keyboard manager first, so a redispatched event is let through once. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no manager, or when the manager returns false, the event goes on to View's default
        // dispatch; a true answer consumes it here.
        if (keyboardManager != null && keyboardManager.handleEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
