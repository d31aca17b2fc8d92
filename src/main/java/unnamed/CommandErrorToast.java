/*
 * Reports a failed command as a long toast. The text is the exception's message passed through the
 * activity's localize, or the exception's toString when there is no message.
 */
package unnamed;

import android.widget.Toast;

import ru.belmerix.connect.MainActivity;

/** Shows the message of a failed session command (kind 0: input, 1: quality). */
public final class CommandErrorToast implements Runnable {
    public final MainActivity activity;
    public final Exception error;
    public final byte kind;

    public CommandErrorToast(MainActivity activity, Exception error, byte kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        String message = error.getMessage();
        Toast.makeText(activity, message == null ? error.toString() : activity.localize(message), Toast.LENGTH_LONG).show();
    }
}
