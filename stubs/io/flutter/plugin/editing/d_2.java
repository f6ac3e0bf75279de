// Stand-in for the Flutter engine's input connection (io.flutter.plugin.editing.d_2).
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class d_2 extends BaseInputConnection {
    /** The edited text. */
    public final SpannableStringBuilder d = new SpannableStringBuilder();
    public final EditorInfo e;
    /** The last action performEditorAction got; -1 before any. */
    public int editorAction = -1;

    public d_2(View view, EditorInfo info) {
        super(view, true);
        e = info;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    /** Moves the cursor one place left or right; with shift, moves only the selection's end. */
    public boolean d(boolean left, boolean shift) {
        int end = Selection.getSelectionEnd(d) + (left ? -1 : 1);
        move(Math.max(0, Math.min(d.length(), end)), shift);
        return true;
    }

    /** Moves the cursor to the start (up) or the end (down); with shift, moves only the selection's end. */
    public boolean e(boolean up, boolean shift) {
        move(up ? 0 : d.length(), shift);
        return true;
    }

    private void move(int index, boolean shift) {
        if (shift) {
            Selection.extendSelection(d, index);
        } else {
            Selection.setSelection(d, index);
        }
    }

    @Override
    public boolean performEditorAction(int action) {
        editorAction = action;
        return true;
    }
}
