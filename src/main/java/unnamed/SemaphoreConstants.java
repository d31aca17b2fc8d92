/*
 * Holds semaphore tuning values and four named marker Symbols. The two integers are read by
 * Validate.readIntProperty using the named system properties.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int maxSpinCycles = Validate.readIntProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final Symbol PERMIT = new Symbol("PERMIT", (byte) 1);
    public static final Symbol TAKEN = new Symbol("TAKEN", (byte) 1);
    public static final Symbol BROKEN = new Symbol("BROKEN", (byte) 1);
    public static final Symbol CANCELLED = new Symbol("CANCELLED", (byte) 1);
    public static final int segmentSize = Validate.readIntProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
