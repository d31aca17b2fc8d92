/*
 * Timeout whose deadline and timeout setters ignore their value and return this instance, and
 * whose clearDeadline does nothing.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout deadline(long j) {
        return this;
    }

    @Override
    public final void clearDeadline() {
    }

    @Override
    public final Timeout timeout(long j) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
