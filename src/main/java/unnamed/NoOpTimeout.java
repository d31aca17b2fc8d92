package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout deadline(long deadlineNanoTime) {
        return this;
    }

    @Override
    public final void clearDeadline() {
    }

    @Override
    public final Timeout timeout(long timeout) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
