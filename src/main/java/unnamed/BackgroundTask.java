/*
 * Runs one of several background jobs, chosen by the action byte given at construction.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {
    public final byte action;
    public final Context context;

    public BackgroundTask(Context context, byte action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:   {
                AtomicBoolean started = AccountClient.addressBookStarted;
                try {
                    var client = new AccountClient(context);
                    // Locking on the class keeps syncs started from several threads from
                    // overlapping.
                    synchronized(AccountClient.class){client.syncAccountState();}
                } catch (Exception ignored) {
                } finally {
                    // Runs in finally, so the shared started flag is cleared whether the sync
                    // returns or throws.
                    started.set(false);
                }

            }
            break;
            case 1:    {
                // With a core size of 0, at most one thread and an unbounded queue, this executor
                // runs queued jobs one at a time away from the calling thread.
                var executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                executor.execute(new BackgroundTask(context, (byte) 2));
            }
            break;
            case 2:    {
                FieldOps.apply(context, new FieldCallback((byte) 1), FieldOps.defaults, false);
            }
            break;
            default: {
                com.my.target.bh.c(this.context);
            }

        }


    }

}
