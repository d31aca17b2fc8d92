package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import ru.belmerix.connect.MainActivity;

/**
 * Forwards edits made in the IME's editable to MainActivity as a minimal diff against the last
 * synced text, plus numbered notifications through the holder.
 */
public final class EditorInputConnection extends BaseInputConnection {
    public final TextInputView state;

    public EditorInputConnection(TextInputView state, TextInputView view) {
        // The true flag makes BaseInputConnection keep its own Editable, which getEditable()
        // returns and syncEditable compares against.
        super(view, true);
        this.state = state;
    }

    // Compares the editable with the last synced text and forwards the difference as deletions and new input.
    public final void syncEditable() {
        final TextInputView state = this.state;
        final InputBuffer buffer = (InputBuffer)state.buffer;
        if (((ObjectHolder)state.source).isReady()) {
            final Editable editable = this.getEditable();
            final String current = editable.toString();
            // Selection end is -1 when there is no selection, so it is clamped to 0.
            final int max = Math.max(0, Selection.getSelectionEnd(editable));
            final ObjectHolder holder = (ObjectHolder)buffer.holder;
            if (!((String)buffer.text).equals(current)) {
                final int min = Math.min(((String)buffer.text).length(), current.length());
                int prefix = 0;
                // Common prefix of the old and new text.
                while (prefix < min && ((String)buffer.text).charAt(prefix) == current.charAt(prefix)) {
                    ++prefix;
                }
                // Never split a surrogate pair: if the prefix ends just before a low surrogate,
                // step back so the whole pair counts as changed.
                if (prefix > 0 && prefix < ((String)buffer.text).length() && Character.isLowSurrogate(((String)buffer.text).charAt(prefix))) {
                    --prefix;
                }
                int suffix;
                // Bounded by length minus prefix in both strings, so suffix and prefix never
                // overlap.
                for (suffix = 0; suffix < ((String)buffer.text).length() - prefix && suffix < current.length() - prefix; ++suffix) {
                    final String previous = (String)buffer.text;
                    if (previous.charAt(previous.length() - 1 - suffix) != current.charAt(current.length() - 1 - suffix)) {
                        break;
                    }
                }
                // Same surrogate rule at the start of the suffix. Example: old "abc", new "axc"
                // gives prefix 1 and suffix 1, so oldEnd = 2 and newEnd = 2. One deletion is sent,
                // then "x".
                if (suffix > 0 && suffix < ((String)buffer.text).length() - prefix) {
                    final String previous = (String)buffer.text;
                    if (Character.isLowSurrogate(previous.charAt(previous.length() - suffix))) {
                        --suffix;
                    }
                }
                final int oldEnd = ((String)buffer.text).length() - suffix;
                final int newEnd = current.length() - suffix;
                final String previous = (String)buffer.text;
                // Moves from the last synced cursor to the end of the replaced span in the old
                // text, before any deletions are sent.
                buffer.moveCursor(buffer.cursor, oldEnd, previous);
                // One notification per code point, not per char, so an emoji stored as a surrogate
                // pair counts once.
                for (int count = ((String)buffer.text).codePointCount(prefix, oldEnd); count > 0; --count) {
                    holder.notifyActivity(2);
                }
                final String substring = current.substring(prefix, newEnd);
                if (!substring.isEmpty()) {
                    final MainActivity mainActivity = (MainActivity)holder.value;
                    final LoadRunnable connectionCallback = new LoadRunnable(substring, (byte)23);
                    mainActivity.sendInput(connectionCallback);
                }
                // Clamped into [0, length] because the selection can lie outside the new text.
                final int cursor = Math.max(0, Math.min(current.length(), max));
                buffer.moveCursor(newEnd, cursor, current);
                buffer.text = current;
                buffer.cursor = cursor;
            }
            else {
                final int cursor = Math.max(0, Math.min(current.length(), max));
                buffer.moveCursor(buffer.cursor, cursor, current);
                buffer.cursor = cursor;
            }
            // Long text outside of composition is dropped to keep the buffer small.
            if (editable.length() > 2048 && BaseInputConnection.getComposingSpanStart(editable) < 0) {
                buffer.text = "";
                buffer.cursor = 0;
                editable.clear();
                Selection.setSelection(editable, 0);
            }
        }
    }

    @Override
    public final boolean commitText(final CharSequence charSequence, final int newCursorPosition) {
        if (((ObjectHolder)this.state.source).isReady() && charSequence != null) {
            // Oversized commits are refused before the editable is touched.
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
        final ObjectHolder objectHolder = (ObjectHolder)this.state.source;
        // Requests must lie within 0..128 on each side; anything else is refused without changes.
        if (!objectHolder.isReady() || beforeLength < 0 || afterLength < 0 || beforeLength > 128 || afterLength > 128) {
            return false;
        }
        // Measured before the super call, because the deletion moves the selection.
        final int max = Math.max(0, Selection.getSelectionStart(this.getEditable()));
        final int max2 = Math.max(0, Selection.getSelectionEnd(this.getEditable()));
        final int after = this.getEditable().length() - max2;
        final boolean deleteSurroundingText = super.deleteSurroundingText(beforeLength, afterLength);
        this.syncEditable();
        // Only the part of beforeLength beyond the local text is forwarded, as extra code-2
        // notifications. Example: cursor at 3, beforeLength 5 gives two.
        for (int i = max; i < beforeLength; ++i) {
            objectHolder.notifyActivity(2);
        }
        // The same rule applies after the selection, using code 5.
        for (int j = after; j < afterLength; ++j) {
            objectHolder.notifyActivity(5);
        }
        return deleteSurroundingText;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(final int beforeLength, final int afterLength) {
        final ObjectHolder objectHolder = (ObjectHolder)this.state.source;
        if (!objectHolder.isReady() || beforeLength < 0 || afterLength < 0 || beforeLength > 128 || afterLength > 128) {
            return false;
        }
        final String text = this.getEditable().toString();
        // Counted in code points so they compare directly with the requested lengths.
        final int codePointCount = text.codePointCount(0, Math.max(0, Selection.getSelectionStart(this.getEditable())));
        final int codePointCount2 = text.codePointCount(Math.max(0, Selection.getSelectionEnd(this.getEditable())), text.length());
        final boolean deleteSurroundingTextInCodePoints = super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
        this.syncEditable();
        for (int i = codePointCount; i < beforeLength; ++i) {
            objectHolder.notifyActivity(2);
        }
        for (int j = codePointCount2; j < afterLength; ++j) {
            objectHolder.notifyActivity(5);
        }
        return deleteSurroundingTextInCodePoints;
    }

    @Override
    public final boolean performEditorAction(final int actionCode) {
        final TextInputView state = this.state;
        final ObjectHolder objectHolder = (ObjectHolder)state.source;
        if (!objectHolder.isReady()) {
            return false;
        }
        // The buffer and the editable are both emptied after the action, so the next diff starts
        // from "".
        objectHolder.notifyActivity(27);
        final InputBuffer buffer = (InputBuffer)state.buffer;
        buffer.text = "";
        buffer.cursor = 0;
        this.getEditable().clear();
        Selection.setSelection(this.getEditable(), 0);
        return true;
    }

    @Override
    public final boolean sendKeyEvent(final KeyEvent keyEvent) {
        return this.state.handleKeyEvent(keyEvent);
    }

    @Override
    public final boolean setComposingText(final CharSequence charSequence, final int newCursorPosition) {
        if (((ObjectHolder)this.state.source).isReady() && charSequence != null) {
            if (charSequence.length() > 4096) {
                return false;
            }
            // Same 4096 limit as commitText; composing text is diffed like committed text.
            final boolean composingText = super.setComposingText(charSequence, newCursorPosition);
            this.syncEditable();
            return composingText;
        }
        return false;
    }

    @Override
    public final boolean setSelection(final int start, final int end) {
        final boolean selection = super.setSelection(start, end);
        // Syncs so that a cursor-only move is forwarded through moveCursor.
        this.syncEditable();
        return selection;
    }
}
