/*
 * Tests key routing through the keyboard manager installed on a FlutterHostView. Each key event
 * goes to every KeyResponder, and the test completes the responders' callbacks by hand. An event
 * that all responders decline is dispatched to the view again, where the OnKeyListener records it
 * in seen. With no responders, keys go to the text input's InputConnectionAdaptor, and the tests
 * check its editable text, its selection and its editor action.
 */
package vlcplayer;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.*;
import android.widget.FrameLayout;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import java.util.*;
import keyboard.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import responses.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    final Context app = RuntimeEnvironment.getApplication();
    final List<KeyEvent> seen = new ArrayList<>();
    final List<ResponseCallback> callbacks = new ArrayList<>();
    final HashSet<KeyEvent> set = new HashSet<>();
    final FrameLayout root = new FrameLayout(app);
    final FlutterHostView host = new FlutterHostView(app);
    final InputConnectionAdaptor connection = new InputConnectionAdaptor(host, new EditorInfo());
    /**
     * The responder never answers on its own; it only stores the callback, so each test decides
     * the outcome and its order.
     */
    final KeyResponder responder = (event, callback) -> callbacks.add(callback);

    void setUp(KeyResponder... responders) {
        // The manager gets the responders, the shared event set and the host view;
        // withoutRespondersOrDelegate checks that the set ends up empty.
        host.keyboardManager = new VlcPlayerPlugin(responders, set, host);
        host.textInput.lastInputConnection = connection;
        host.setOnKeyListener((view, keyCode, event) -> seen.add(event));
        root.addView(host);
        host.setFocusableInTouchMode(true);
        // Focus and layout are needed for root.dispatchKeyEvent to reach the host view.
        host.requestFocus();
        host.layout(0, 0, 9, 9);
    }

    KeyEvent send(int keyCode, int metaState) {
        KeyEvent event = new KeyEvent(0, 0, ACTION_DOWN, keyCode, 0, metaState);
        // Dispatch reports the key as handled even while responder callbacks are still pending.
        assertTrue(root.dispatchKeyEvent(event));
        return event;
    }

    void assertSelection(int start, int end) {
        assertEquals(start + "," + end, Selection.getSelectionStart(connection.mEditable) + "," + Selection.getSelectionEnd(connection.mEditable));
    }

    @Test
    public void redispatchedWhenAllDecline() {
        setUp(responder, responder);
        KeyEvent declined = send(KEYCODE_DPAD_LEFT, 0);
        // While one of the two responders has not answered, nothing is redispatched.
        callbacks.get(0).onKeyEventHandled(false);
        assertTrue(seen.isEmpty());
        callbacks.get(1).onKeyEventHandled(false);
        // Once both decline, the same event instance reaches the listener.
        assertEquals(List.of(declined), seen);
        send(KEYCODE_B, 0);
        // One responder accepting B is enough to keep it away from the listener.
        callbacks.get(2).onKeyEventHandled(true);
        callbacks.get(3).onKeyEventHandled(false);
        assertEquals(List.of(declined), seen);
        // Dispatching the earlier event again offers it to both responders once more, taking the
        // callback count from four to six.
        root.dispatchKeyEvent(declined);
        assertEquals(6, callbacks.size());
    }

    @Test
    public void withoutRespondersOrDelegate() {
        setUp();
        KeyEvent event = send(KEYCODE_A, 0);
        // With no responders, the event reaches the listener straight away.
        assertEquals(List.of(event), seen);
        // A manager with no view still reports the event as handled.
        assertTrue(new VlcPlayerPlugin(new KeyResponder[0], set, null).handleEvent(event));
        new VlcPlayerPlugin(new KeyResponder[0], set, new FlutterHostView(app)).handleEvent(event);
        // A manager on a fresh view writes exactly one log entry under the "KeyboardManager" tag.
        assertEquals(1, ShadowLog.getLogsForTag("KeyboardManager").size());
        assertTrue(set.isEmpty());
    }

    @Test
    public void acceptedTextIsEdited() {
        setUp();
        // While the input method accepts text, keys edit the editable directly.
        host.textInput.mImm.acceptingText = true;
        connection.mEditable.append("abc");
        Selection.setSelection(connection.mEditable, 1, 3);
        // Typing x replaces the selected "bc" (1..3), which leaves "ax" with the caret at 2.
        send(KEYCODE_X, 0);
        assertEquals("ax", connection.mEditable.toString());
        assertSelection(2, 2);
        connection.mEditorInfo.inputType = EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
        // Multi-line input inserts a newline for Enter, and no editor action is performed (it
        // stays -1).
        send(KEYCODE_ENTER, 0);
        assertEquals("ax\n", connection.mEditable.toString());
        assertEquals(-1, connection.editorAction);
        connection.mEditorInfo.inputType = 0;
        connection.mEditorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        // On single-line input, Enter performs the search action; the no-fullscreen flag is not
        // part of the reported action.
        send(KEYCODE_ENTER, 0);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, connection.editorAction);
        // The caret was at 3 after the newline; left moves it back to 2.
        send(KEYCODE_DPAD_LEFT, 0);
        assertSelection(2, 2);
        // Shift-right extends the selection from 2 to 3.
        send(KEYCODE_DPAD_RIGHT, META_SHIFT_ON);
        assertSelection(2, 3);
        // Up collapses the selection to 0, and shift-down then extends it to the end at 3.
        send(KEYCODE_DPAD_UP, 0);
        assertSelection(0, 0);
        send(KEYCODE_DPAD_DOWN, META_SHIFT_ON);
        assertSelection(0, 3);
        // Keys consumed by editing never reach the listener.
        assertTrue(seen.isEmpty());
        KeyEvent up = new KeyEvent(ACTION_UP, KEYCODE_DPAD_LEFT);
        // This key-up is not consumed by editing, so it reaches the listener.
        root.dispatchKeyEvent(up);
        // A connection whose sendKeyEvent returns true consumes A, so seen still holds only the
        // key-up.
        host.textInput.lastInputConnection = new InputConnectionWrapper(null, false) {
            public boolean sendKeyEvent(KeyEvent event) { return true; }
        };
        send(KEYCODE_A, 0);
        assertEquals(List.of(up), seen);
    }
}
