// Stand-in for the Flutter engine's text input plugin (io.flutter.plugin.editing.l_2).
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public class l_2 {
    /** The input method, answering whether it accepts text. */
    public final InputMethod b = new InputMethod();
    /** The current input connection. */
    public InputConnection j;

    public static class InputMethod {
        public boolean acceptingText;

        public boolean isAcceptingText() {
            return acceptingText;
        }
    }
}
