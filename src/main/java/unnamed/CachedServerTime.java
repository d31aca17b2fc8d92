/*
 * Both fields are final and set once, so a snapshot never changes after construction.
 */
package unnamed;

/** An immutable snapshot of the verified server time: seconds at the elapsedRealtime ms it was taken. */
public final class CachedServerTime {
    public final long serverSeconds;
    public final long elapsedAt;

    public CachedServerTime(long serverSeconds, long elapsedAt) {
        this.serverSeconds = serverSeconds;
        this.elapsedAt = elapsedAt;
    }
}
