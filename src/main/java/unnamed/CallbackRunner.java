package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a snapshot of the callbacks, calling either onFailed() on all of them or onInitialized() on all of them.
 */
public final class CallbackRunner implements Runnable {
    public final ArrayList callbacks;
    public final byte kind;

    public CallbackRunner(List initCallbacks, int loadState, Throwable throwable) {
        androidx.core.util.Preconditions.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        // A copy, so later changes to the caller's list do not affect this run.
        this.callbacks = new ArrayList(initCallbacks);
        // Keeps only the low 8 bits, so a loadState of 257 becomes 1.
        kind = (byte) loadState;
    }

    @Override
    public final void run() {
        int size = callbacks.size();

        // Only kind 1 selects onInitialized(); every other value selects onFailed().
        if (kind != 1) {
            for (int i = 0; i < size; i++) {
                ((EmojiInitCallback) callbacks.get(i)).onFailed();
            }
        } else {
            for (int i = 0; i < size; i++) {
                ((EmojiInitCallback) callbacks.get(i)).onInitialized();
            }
        }
    }
}
