package keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import io.flutter.plugin.editing.l_2;
import vlcplayer.VlcPlayerPlugin;

public class FlutterHostView extends View implements KeyViewDelegate {
    public l_2 textInput = new l_2();
    public VlcPlayerPlugin keyboardManager;

    public FlutterHostView(Context context) {
        super(context);
    }

    /** Key events go to the keyboard manager first, so a redispatched event is let through once. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyboardManager != null && keyboardManager.handleEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
