/*
 * Closes a prompt's dialog when its outcome arrives, whatever the result or error. The dismissal
 * is posted to the UI thread because accept may run on another thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.function.BiConsumer;

/** A prompt answered or given up elsewhere: its dialog closes on the UI thread. */
public final class DialogCompletionHandler implements BiConsumer {
    public final Activity activity;
    public final AlertDialog dialog;

    public DialogCompletionHandler(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object result, Object error) {
        activity.runOnUiThread(() -> {
            // The isShowing check skips a dialog the user already closed.
            if (dialog.isShowing()) dialog.dismiss();
        });
    }
}
