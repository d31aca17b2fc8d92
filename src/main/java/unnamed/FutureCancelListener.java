/*
 * Completes the waiting future with null when the dialog is cancelled. complete does nothing on a
 * future that already holds an answer, so a cancel that follows a reply leaves the reply in place.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.CompletableFuture;

/** A prompt dialog cancelled: the waiting request gets no answer (null). */
public final class FutureCancelListener implements DialogInterface.OnCancelListener {
    public final CompletableFuture future;
    public final byte kind;

    public FutureCancelListener(CompletableFuture future, byte kind) {
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        future.complete(null);
    }
}
