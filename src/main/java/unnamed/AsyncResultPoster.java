/*
 * Runs the task on the calling thread, then posts its result to the handler's thread for the
 * listener. If the task throws, null is posted instead.
 */
package unnamed;

import android.os.Handler;

import androidx.core.util.Consumer;

public final class AsyncResultPoster implements Runnable {
    public Handler handler;
    public Consumer listener;
    public LoadCallable task;

    @Override
    public final void run() {
        Object result = null;
        try {
            result = this.task.call();
        } catch (Exception unused) {
        }
        this.handler.post(new DeferredCall((byte) 4, this.listener, result, false));
    }
}
