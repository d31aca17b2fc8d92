/*
 * Creates threads that share one fixed name and are marked daemon before being returned. The kind
 * field plays no part in creating them.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Daemon threads, so a registration watchdog never keeps the process alive. */
public final class DaemonThreadFactory implements ThreadFactory {
    public final byte kind;

    public DaemonThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "BelmeRix-registration-watchdog");
        thread.setDaemon(true);
        return thread;
    }
}
