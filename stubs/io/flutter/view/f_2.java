// Stand-in for the Flutter engine's semantics actions (io.flutter.view.f_2), with their int values.
package io.flutter.view;

public enum f_2 {
    TAP(1),
    LONG_PRESS(1 << 1),
    SET_SELECTION(1 << 11),
    SET_TEXT(1 << 21);

    public final int value;

    f_2(int value) {
        this.value = value;
    }
}
