// Stand-in for the Flutter engine's input connection (io.flutter.plugin.editing.InputConnectionAdaptor).
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class InputConnectionAdaptor extends BaseInputConnection {
    /** The edited text. */
    public final SpannableStringBuilder mEditable = new SpannableStringBuilder();
    public final EditorInfo mEditorInfo;
    /** The last action performEditorAction got; -1 before any. */
    public int editorAction = -1;

    public InputConnectionAdaptor(View view, EditorInfo info) {
        super(view, true);
        mEditorInfo = info;
    }

    @Override
    public Editable getEditable() {
        return mEditable;
    }

    /** Moves the cursor one place left or right; with shift, moves only the selection's end. */
    public boolean handleHorizontalMovement(boolean left, boolean shift) {
        // Steps one char, where the engine steps over whole graphemes.
        int end = Selection.getSelectionEnd(mEditable) + (left ? -1 : 1);
        move(Math.max(0, Math.min(mEditable.length(), end)), shift);
        return true;
    }

    /** Moves the cursor to the start (up) or the end (down); with shift, moves only the selection's end. */
    public boolean handleVerticalMovement(boolean up, boolean shift) {
        move(up ? 0 : mEditable.length(), shift);
        return true;
    }

    private void move(int index, boolean shift) {
        if (shift) {
            Selection.extendSelection(mEditable, index);
        } else {
            Selection.setSelection(mEditable, index);
        }
    }

    /**
     * Only records the action; the engine's version sends it to the framework over the text input
     * channel.
     */
    @Override
    public boolean performEditorAction(int action) {
        editorAction = action;
        return true;
    }
}
