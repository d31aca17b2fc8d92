/*
 * Handles the keyboard's action key. With kind 2, target is taken as MainActivity, which connects
 * at automatic quality. With any other kind, target is taken as a TextView array and its first
 * element is clicked.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import ru.belmerix.connect.MainActivity;

/** The keyboard's action key submits: kind 2 connects from MainActivity's ID field, 0 and 1 press the form's submit button. */
public final class ImeSubmitListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final byte kind;

    public ImeSubmitListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 2) {
            ((MainActivity) target).quality = 0;
            ((MainActivity) target).connect();
        } else {
            ((TextView[]) target)[0].performClick();
        }
        // Returning true marks the action as consumed for every actionId, so the keyboard runs no
        // default action of its own.
        return true;
    }
}
