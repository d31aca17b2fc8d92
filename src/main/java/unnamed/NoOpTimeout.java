package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends IoTimeout {
    @Override
    public final IoTimeout deadline(long j) {
        return this;
    }

    @Override
    public final void clearDeadline() {
    }

    @Override
    public final IoTimeout timeout(long j) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
