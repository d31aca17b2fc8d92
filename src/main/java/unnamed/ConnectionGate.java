/*
 * Holds a single static ReentrantLock shared across the process. Locking and unlocking are left to
 * callers.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** Serialises the phone's relay registration connections. */
public final class ConnectionGate {
    public static final ReentrantLock lock = new ReentrantLock();
}
