/*
 * The plain fields change under this object's lock; cached is volatile, so readers can take the
 * snapshot without the lock.
 */
package unnamed;

/** The signed server time last verified (guarded by this object) and its published snapshot. */
public final class ServerClock {
    public long serverSeconds;
    public long syncedAt;
    public byte[] nonceKey;
    public boolean synced;
    public volatile CachedServerTime cached;
}
