/*
 * One static lock shared by every caller; being reentrant, a thread that holds it may lock it
 * again.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** Lets only one phone registration run at a time; taken before ConnectionGate. */
public final class RegistrationGuard {
    public static final ReentrantLock lock = new ReentrantLock();
}
