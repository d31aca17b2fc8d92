package unnamed;

import java.util.function.Predicate;

/**
 * Matches FrameChannel objects whose raw socket is closed; any other type throws ClassCastException.
 */
public final class ClosedChannelPredicate implements Predicate {
    @Override
    public final boolean test(Object object) {
        return ((FrameChannel) object).rawSocket.isClosed();
    }
}
