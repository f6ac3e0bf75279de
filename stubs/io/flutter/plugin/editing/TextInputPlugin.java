// Stand-in for the Flutter engine's text input plugin (io.flutter.plugin.editing.TextInputPlugin).
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public class TextInputPlugin {
    /** The input method, answering whether it accepts text. */
    public final InputMethod mImm = new InputMethod();
    /** The current input connection. */
    public InputConnection lastInputConnection;

    public static class InputMethod {
        /**
         * Set by tests; Android's InputMethodManager asks the system.
         */
        public boolean acceptingText;

        public boolean isAcceptingText() {
            return acceptingText;
        }
    }
}
