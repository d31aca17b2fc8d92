// Stand-in for a part of AndroidX core (RequestExecutor.ReplyRunnable reply), used only by library code in this tree.
package unnamed;

import androidx.core.util.Consumer;

public final class DeferredCall implements Runnable {
    public DeferredCall(byte kind, Consumer consumer, Object result, boolean unused) {
    }

    @Override
    public void run() {
    }
}
