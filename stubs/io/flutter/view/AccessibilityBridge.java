// Stand-in for the Flutter engine's accessibility bridge (io.flutter.view.AccessibilityBridge):
// only its semantics actions, with their int values.
package io.flutter.view;

public class AccessibilityBridge {
    /**
     * Only four of the engine's actions.
     */
    public enum Action {
        TAP(1),
        LONG_PRESS(1 << 1),
        SET_SELECTION(1 << 11),
        SET_TEXT(1 << 21);

        public final int value;

        Action(int value) {
            this.value = value;
        }
    }
}
