/*
 * Runs after every close of the password dialog, including the close that follows a Connect click;
 * by then that click has already completed the future with the password, and complete(null) leaves
 * a completed future unchanged.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.MainActivity;

/**
 * The computer password dialog closed: the typed text is cleared and an unanswered prompt gets
 * no answer, unless the activity is being destroyed (a recreated one shows the prompt again).
 */
public final class PasswordDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final EditText input;
    public final CompletableFuture future;
    public final AlertDialog dialog;

    public PasswordDismissListener(MainActivity activity, EditText input, CompletableFuture future, AlertDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.future = future;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // The typed password is cleared from the field on every close, whether the dialog was
        // answered or cancelled.
        input.setText("");
        // Compared by identity, so a newer dialog stored in activeDialog after this one opened is
        // left in place.
        if (activity.activeDialog == dialog) {
            activity.activeDialog = null;
        }
        // Skipping complete leaves the caller waiting on the same future instead of getting a null
        // answer.
        if (!activity.destroyed) {
            future.complete(null);
        }
    }
}
