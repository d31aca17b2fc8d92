/*
 * Completes the future with null on any button click. A future that was already completed keeps
 * its earlier value, because complete then has no effect.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.CompletableFuture;

/** A prompt's "cancel": the waiting future gets no answer (null). */
public final class FutureClickListener implements DialogInterface.OnClickListener {
    public final CompletableFuture future;
    public final byte kind;

    public FutureClickListener(CompletableFuture future, byte kind) {
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        future.complete(null);
    }
}
