/*
 * Bridges an input method's editable to an InputBuffer mirror and reports each edit to the
 * activity. The editing overrides first let the base class change the editable and then call
 * syncEditable. syncEditable diffs the editable against buffer.text, makes one notifyActivity(2)
 * call per removed code point, and sends inserted text as a LoadRunnable with code 23. It then
 * moves the mirrored cursor. Most handlers refuse work and return false while the ObjectHolder
 * source is not ready.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import ru.belmerix.connect.MainActivity;

public final class EditorInputConnection extends BaseInputConnection {
    public final TextInputView inputView;

    /**
     * The first view supplies buffer and source. The second goes to the base class with fullEditor
     * true, so its editable is the one edited.
     */
    public EditorInputConnection(TextInputView inputView, TextInputView view) {
        super(view, true);
        this.inputView = inputView;
    }

    // Compares the editable with the last synced text and forwards the difference as deletions and new input.
    public final void syncEditable() {
        final InputBuffer buffer = (InputBuffer)inputView.buffer;
        if (((ObjectHolder)inputView.source).isReady()) {
            final Editable editable = this.getEditable();
            final String current = editable.toString();
            final int selectionEnd = Math.max(0, Selection.getSelectionEnd(editable));
            final ObjectHolder holder = buffer.holder;
            if (!buffer.text.equals(current)) {
                final int min = Math.min(buffer.text.length(), current.length());
                int prefix = 0;
                // Length of the common prefix, for example 2 for old "abc" and new "abXc".
                while (prefix < min && buffer.text.charAt(prefix) == current.charAt(prefix)) {
                    ++prefix;
                }
                // If the prefix stops between a surrogate pair, step back one so the whole pair
                // falls inside the changed region.
                if (prefix > 0 && prefix < buffer.text.length() && Character.isLowSurrogate(buffer.text.charAt(prefix))) {
                    --prefix;
                }
                int suffix;
                // Common suffix counted from the end, capped so it never overlaps the prefix in
                // either string. For "abc" to "abXc" with prefix 2, it stops at 1 ("c").
                for (suffix = 0; suffix < buffer.text.length() - prefix && suffix < current.length() - prefix; ++suffix) {
                    final String previous = buffer.text;
                    if (previous.charAt(previous.length() - 1 - suffix) != current.charAt(current.length() - 1 - suffix)) {
                        break;
                    }
                }
                // Same surrogate-pair guard at the suffix boundary, skipped when the suffix
                // already covers the rest of the old text.
                if (suffix > 0 && suffix < buffer.text.length() - prefix) {
                    final String previous = buffer.text;
                    if (Character.isLowSurrogate(previous.charAt(previous.length() - suffix))) {
                        --suffix;
                    }
                }
                // For "abc" to "abXc": oldEnd 2 and newEnd 3, so nothing is removed and "X" is
                // inserted.
                final int oldEnd = buffer.text.length() - suffix;
                final int newEnd = current.length() - suffix;
                final String previous = buffer.text;
                // The mirrored cursor is moved to the end of the replaced range before the removal
                // notifications go out.
                buffer.moveCursor(buffer.cursor, oldEnd, previous);
                // Counted in code points, so a surrogate pair yields one call rather than two.
                for (int count = buffer.text.codePointCount(prefix, oldEnd); count > 0; --count) {
                    holder.notifyActivity(2);
                }
                final String substring = current.substring(prefix, newEnd);
                if (!substring.isEmpty()) {
                    final MainActivity mainActivity = (MainActivity)holder.value;
                    final LoadRunnable command = new LoadRunnable(substring, (byte)23);
                    mainActivity.sendInput(command);
                }
                // Selection end is clamped into the current text before it becomes the mirrored
                // cursor.
                final int cursor = Math.max(0, Math.min(current.length(), selectionEnd));
                buffer.moveCursor(newEnd, cursor, current);
                // The current text becomes the baseline for the next diff.
                buffer.text = current;
                buffer.cursor = cursor;
            }
            else {
                // Same text, so only a cursor move is mirrored.
                final int cursor = Math.max(0, Math.min(current.length(), selectionEnd));
                buffer.moveCursor(buffer.cursor, cursor, current);
                buffer.cursor = cursor;
            }
            // Long text outside of composition is dropped to keep the buffer small.
            if (editable.length() > 2048 && BaseInputConnection.getComposingSpanStart(editable) < 0) {
                // The buffer is reset together with the editable, so the next diff starts from
                // empty on both sides.
                buffer.text = "";
                buffer.cursor = 0;
                editable.clear();
                Selection.setSelection(editable, 0);
            }
        }
    }

    @Override
    public final boolean commitText(final CharSequence charSequence, final int newCursorPosition) {
        if (((ObjectHolder)this.inputView.source).isReady() && charSequence != null) {
            // Chunks over 4096 chars are rejected before the editable is touched.
            if (charSequence.length() > 4096) {
                return false;
            }
            final boolean commitText = super.commitText(charSequence, newCursorPosition);
            this.syncEditable();
            return commitText;
        }
        return false;
    }

    @Override
    public final boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
        final ObjectHolder objectHolder = (ObjectHolder)this.inputView.source;
        if (!objectHolder.isReady() || beforeLength < 0 || afterLength < 0 || beforeLength > 128 || afterLength > 128) {
            return false;
        }
        // Selection and trailing length are captured before super deletes, because the loops below
        // need the old positions.
        final int selectionStart = Math.max(0, Selection.getSelectionStart(this.getEditable()));
        final int selectionEnd = Math.max(0, Selection.getSelectionEnd(this.getEditable()));
        final int after = this.getEditable().length() - selectionEnd;
        final boolean deleteSurroundingText = super.deleteSurroundingText(beforeLength, afterLength);
        this.syncEditable();
        // Requested length beyond what exists before the selection becomes one notifyActivity(2)
        // per missing char. With the selection at 1 and beforeLength 3, that is 2 calls. The after
        // side does the same with notifyActivity(5).
        for (int i = selectionStart; i < beforeLength; ++i) {
            objectHolder.notifyActivity(2);
        }
        for (int j = after; j < afterLength; ++j) {
            objectHolder.notifyActivity(5);
        }
        return deleteSurroundingText;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(final int beforeLength, final int afterLength) {
        final ObjectHolder objectHolder = (ObjectHolder)this.inputView.source;
        if (!objectHolder.isReady() || beforeLength < 0 || afterLength < 0 || beforeLength > 128 || afterLength > 128) {
            return false;
        }
        final String text = this.getEditable().toString();
        // Same overflow logic as deleteSurroundingText, but positions are counted in code points.
        final int beforeCount = text.codePointCount(0, Math.max(0, Selection.getSelectionStart(this.getEditable())));
        final int afterCount = text.codePointCount(Math.max(0, Selection.getSelectionEnd(this.getEditable())), text.length());
        final boolean deleteSurroundingTextInCodePoints = super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
        this.syncEditable();
        for (int i = beforeCount; i < beforeLength; ++i) {
            objectHolder.notifyActivity(2);
        }
        for (int j = afterCount; j < afterLength; ++j) {
            objectHolder.notifyActivity(5);
        }
        return deleteSurroundingTextInCodePoints;
    }

    @Override
    public final boolean performEditorAction(final int actionCode) {
        final ObjectHolder objectHolder = (ObjectHolder)inputView.source;
        if (!objectHolder.isReady()) {
            return false;
        }
        // Any action code sends notifyActivity(27) and then clears both the mirror and the
        // editable.
        objectHolder.notifyActivity(27);
        final InputBuffer buffer = (InputBuffer)inputView.buffer;
        buffer.text = "";
        buffer.cursor = 0;
        this.getEditable().clear();
        Selection.setSelection(this.getEditable(), 0);
        return true;
    }

    @Override
    public final boolean sendKeyEvent(final KeyEvent keyEvent) {
        // Key events skip the editable and go straight to the view's handler.
        return this.inputView.handleKeyEvent(keyEvent);
    }

    @Override
    public final boolean setComposingText(final CharSequence charSequence, final int newCursorPosition) {
        if (((ObjectHolder)this.inputView.source).isReady() && charSequence != null) {
            if (charSequence.length() > 4096) {
                return false;
            }
            final boolean composingText = super.setComposingText(charSequence, newCursorPosition);
            this.syncEditable();
            return composingText;
        }
        return false;
    }

    @Override
    public final boolean setSelection(final int start, final int end) {
        // No readiness check here; syncEditable skips mirroring when the source is not ready.
        final boolean selection = super.setSelection(start, end);
        this.syncEditable();
        return selection;
    }
}
