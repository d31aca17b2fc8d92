/*
 * Handles soft-keyboard input and pointer drawing for MainActivity. In keyboard mode,
 * onCreateInputConnection empties the InputBuffer and stores a fresh EditorInputConnection. Each
 * handled key or typed character is forwarded and then followed by resetInput, so the buffer, the
 * connection's Editable and the input method are emptied again after every keystroke. In overlay
 * mode, onDraw reads the cursor position and view transform from MainActivity each frame and
 * paints an arrow at the pointer tip. Both roles depend on state outside the view: isReady for
 * keyboard work, and touchMode, viewOnly and remoteWidth for drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import ru.belmerix.connect.MainActivity;

/**
 * One view class with two roles fixed by mode. In mode 1 it is the soft-keyboard target: source is
 * an ObjectHolder, buffer an InputBuffer, activity the current EditorInputConnection. In mode 0 it
 * is the pointer overlay: source is a Paint, buffer a Path, activity a MainActivity.
 */
public final class TextInputView extends View {
    public final Object source;
    public Object activity;
    public final byte mode;
    public final Object buffer;

    /**
     * Keyboard-mode constructor. The view is made focusable in touch mode so it can receive the
     * soft keyboard and is excluded from accessibility (2 is IMPORTANT_FOR_ACCESSIBILITY_NO).
     * State saving is turned off so no typed text is restored.
     */
    public TextInputView(MainActivity activity, ObjectHolder secureStore) {
        super(activity);
        this.mode = 1;
        this.source = secureStore;
        this.buffer = new InputBuffer(secureStore);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setImportantForAccessibility(2);
        setSaveEnabled(false);
    }

    /**
     * Only valid in keyboard mode, since buffer is cast to InputBuffer; restartInput runs last so
     * the IME reconnects to an already empty field.
     */
    public void resetInput() {
        InputBuffer inputBuffer = (InputBuffer) this.buffer;
        inputBuffer.text = "";
        inputBuffer.cursor = 0;
        // activity stays null until the first input connection is created, so the Editable is
        // cleared only once one exists.
        BaseInputConnection inputConnection = (EditorInputConnection) this.activity;
        if (inputConnection != null) {
            Editable editable = inputConnection.getEditable();
            editable.clear();
            Selection.setSelection(editable, 0);
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(this);
    }

    /**
     * While the holder is ready, every event that is not a key-down is swallowed by returning
     * true; the method returns false when not ready, or when a key-down maps to neither a command
     * nor a character.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        ObjectHolder secureStore = (ObjectHolder) this.source;
        if (secureStore.isReady()) {
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            int keyCode = keyEvent.getKeyCode();
            // command starts at 6, which DPAD_DOWN keeps because no branch reassigns it; every key
            // not named in the chain drops to 0 and is tried as a character instead.
            int command = 6;
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                command = 2;
            } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                command = 5;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                command = 27;
            } else if (keyCode == KeyEvent.KEYCODE_TAB) {
                command = 31;
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                command = 8;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                command = 22;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                command = 28;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                command = 32;
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                command = 0;
            }
            // A command key goes through notifyActivity and is never also sent as text.
            if (command != 0) {
                secureStore.notifyActivity(command);
                resetInput();
                return true;
            }
            int unicodeChar = keyEvent.getUnicodeChar();
            // Keys with no printable character give 0 and are ignored, as are negative values;
            // toChars turns a supplementary code point into a two-char string.
            if (unicodeChar > 0) {
                String text = new String(Character.toChars(unicodeChar));
                // The typed text reaches MainActivity through the holder's value field and its
                // sendInput method.
                MainActivity mainActivity = (MainActivity) secureStore.value;
                mainActivity.sendInput(new LoadRunnable(text, (byte) 23));
                resetInput();
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard for this window's token, empties the input state through resetInput,
     * then drops focus from the view.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        resetInput();
        clearFocus();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Claims to be a text editor only while the holder is ready, so the IME is offered only
        // then.
        switch (this.mode) {
            case 1:
                return ((ObjectHolder) this.source).isReady();
            default:
                return super.onCheckIsTextEditor();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        switch (this.mode) {
            case 1:
                // Returning null while not ready means no connection is made and the keyboard has
                // nothing to edit.
                if (!((ObjectHolder) this.source).isReady()) {
                    return null;
                }
                editorInfo.inputType = 655361;
                editorInfo.imeOptions = 318767104;
                // The initial selection is 0 to match the buffer emptied below, so the IME and the
                // buffer both start from an empty field.
                editorInfo.initialSelEnd = 0;
                editorInfo.initialSelStart = 0;
                InputBuffer inputBuffer = (InputBuffer) this.buffer;
                inputBuffer.text = "";
                inputBuffer.cursor = 0;
                EditorInputConnection editorInputConnection = new EditorInputConnection(this, this);
                // The connection is kept in activity so resetInput can clear its Editable later;
                // each new connection replaces the previous one.
                this.activity = editorInputConnection;
                return editorInputConnection;
            default:
                return super.onCreateInputConnection(editorInfo);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                super.onDraw(canvas);
                MainActivity mainActivity = (MainActivity) this.activity;
                // No pointer is drawn in touch mode, in view-only mode, or before a remote width
                // of at least 1 is known.
                if (!mainActivity.touchMode && !mainActivity.viewOnly && mainActivity.remoteWidth >= 1) {
                    // Pointer tip position on screen
                    float originX = mainActivity.originX();
                    // Maps a remote coordinate to the screen by subtracting the remote offset,
                    // scaling by fitScale times zoom and adding the origin; e.g. cursorX 300,
                    // offset 100, fitScale 0.5, zoom 2 and origin 10 give 210.
                    float tipX = (mainActivity.cursorX - mainActivity.remoteOffsetX) * mainActivity.fitScale * mainActivity.zoom + originX;
                    float originY = mainActivity.originY();
                    float tipY = (mainActivity.cursorY - mainActivity.remoteOffsetY) * mainActivity.fitScale * mainActivity.zoom + originY;
                    Path path = (Path) this.buffer;
                    // The Path is reused every frame, so reset drops the previous arrow before the
                    // new outline is built.
                    path.reset();
                    path.moveTo(tipX, tipY);
                    // Four points from the tip make a closed arrow outline; the offsets go through
                    // dp so its size follows screen density.
                    path.lineTo(mainActivity.dp(2.0f) + tipX, mainActivity.dp(10.0f) + tipY);
                    path.lineTo(mainActivity.dp(4.5f) + tipX, mainActivity.dp(7.0f) + tipY);
                    path.lineTo(tipX + mainActivity.dp(8.0f), tipY + mainActivity.dp(7.0f));
                    path.close();
                    ((Paint) this.source).setStyle(Paint.Style.FILL);
                    ((Paint) this.source).setColor(-1);
                    // The same path is drawn twice: first filled in white (-1), then stroked at
                    // 0.7 dp in a second colour to outline it.
                    canvas.drawPath(path, (Paint) this.source);
                    ((Paint) this.source).setStyle(Paint.Style.STROKE);
                    ((Paint) this.source).setStrokeWidth(mainActivity.dp(0.7f));
                    ((Paint) this.source).setColor(-14670806);
                    canvas.drawPath(path, (Paint) this.source);
                }
                return;
            default:
                super.onDraw(canvas);
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 1:
                // Keys that handleKeyEvent declines go on to the default View handling.
                return handleKeyEvent(keyEvent) || super.onKeyDown(keyCode, keyEvent);
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Overlay-mode constructor: the first argument is kept as the activity whose state onDraw
     * reads, and the second supplies the Context. Paint flags 3 turn on anti-aliasing and bitmap
     * filtering, and setWillNotDraw(false) is needed because a plain View otherwise skips onDraw.
     */
    public TextInputView(MainActivity activity, MainActivity mainActivity) {
        super(mainActivity);
        this.mode = 0;
        this.activity = activity;
        this.source = new Paint(3);
        this.buffer = new Path();
        setWillNotDraw(false);
    }
}
