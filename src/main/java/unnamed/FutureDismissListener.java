/*
 * On dismiss, empties the input field and then completes the future with null. When the dismiss
 * follows an accepted answer, the future is already complete, so the null is ignored and only the
 * text is cleared.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.concurrent.CompletableFuture;

/** A closed code dialog: the typed code is wiped and an unanswered future gets null. */
public final class FutureDismissListener implements DialogInterface.OnDismissListener {
    public final EditText input;
    public final CompletableFuture future;
    public final byte kind;

    public FutureDismissListener(EditText input, CompletableFuture future, byte kind) {
        this.input = input;
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        input.setText("");
        future.complete(null);
    }
}
