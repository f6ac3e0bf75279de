package vlcplayer;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.FrameLayout;
import io.flutter.plugin.editing.d_2;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import keyboard.FlutterHostView;
import keyboard.KeyResponder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import responses.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    final Context app = RuntimeEnvironment.getApplication();
    final List<KeyEvent> seen = new ArrayList<>();
    final List<ResponseCallback> cbs = new ArrayList<>();
    final HashSet<KeyEvent> set = new HashSet<>();
    final FrameLayout root = new FrameLayout(app);
    final FlutterHostView host = new FlutterHostView(app);
    final d_2 ed = new d_2(host, new EditorInfo());
    final KeyResponder responder = (e, c) -> cbs.add(c);

    void setUp(KeyResponder... r) {
        host.keyboardManager = new VlcPlayerPlugin(r, set, host);
        host.textInput.j = ed;
        host.setOnKeyListener((v, k, e) -> seen.add(e));
        root.addView(host);
        host.setFocusableInTouchMode(true);
        host.requestFocus();
        host.layout(0, 0, 9, 9);
    }

    KeyEvent send(int k, int m) {
        KeyEvent e = new KeyEvent(0, 0, ACTION_DOWN, k, 0, m);
        assertTrue(root.dispatchKeyEvent(e));
        return e;
    }

    void sel(int s, int e) {
        assertEquals(s + "," + e, Selection.getSelectionStart(ed.d) + "," + Selection.getSelectionEnd(ed.d));
    }

    @Test
    public void redispatchedWhenAllDecline() {
        setUp(responder, responder);
        KeyEvent a = send(KEYCODE_DPAD_LEFT, 0);
        cbs.get(0).onKeyEventHandled(false);
        assertTrue(seen.isEmpty());
        cbs.get(1).onKeyEventHandled(false);
        assertEquals(List.of(a), seen);
        send(KEYCODE_B, 0);
        cbs.get(2).onKeyEventHandled(true);
        cbs.get(3).onKeyEventHandled(false);
        assertEquals(List.of(a), seen);
        root.dispatchKeyEvent(a);
        assertEquals(6, cbs.size());
    }

    @Test
    public void withoutRespondersOrDelegate() {
        setUp();
        KeyEvent a = send(KEYCODE_A, 0);
        assertEquals(List.of(a), seen);
        assertTrue(new VlcPlayerPlugin(new KeyResponder[0], set, null).handleEvent(a));
        new VlcPlayerPlugin(new KeyResponder[0], set, new FlutterHostView(app)).handleEvent(a);
        assertEquals(1, ShadowLog.getLogsForTag("KeyboardManager").size());
        assertTrue(set.isEmpty());
    }

    @Test
    public void acceptedTextIsEdited() {
        setUp();
        host.textInput.b.acceptingText = true;
        ed.d.append("abc");
        Selection.setSelection(ed.d, 1, 3);
        send(KEYCODE_X, 0);
        assertEquals("ax", ed.d.toString());
        sel(2, 2);
        ed.e.inputType = EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
        send(KEYCODE_ENTER, 0);
        assertEquals("ax\n", ed.d.toString());
        assertEquals(-1, ed.editorAction);
        ed.e.inputType = 0;
        ed.e.imeOptions = EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        send(KEYCODE_ENTER, 0);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, ed.editorAction);
        send(KEYCODE_DPAD_LEFT, 0);
        sel(2, 2);
        send(KEYCODE_DPAD_RIGHT, META_SHIFT_ON);
        sel(2, 3);
        send(KEYCODE_DPAD_UP, 0);
        sel(0, 0);
        send(KEYCODE_DPAD_DOWN, META_SHIFT_ON);
        sel(0, 3);
        assertTrue(seen.isEmpty());
        KeyEvent up = new KeyEvent(ACTION_UP, KEYCODE_DPAD_LEFT);
        root.dispatchKeyEvent(up);
        host.textInput.j = new InputConnectionWrapper(null, false) {
            public boolean sendKeyEvent(KeyEvent e) { return true; }
        };
        send(KEYCODE_A, 0);
        assertEquals(List.of(up), seen);
    }
}
