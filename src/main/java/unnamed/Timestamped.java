/*
 * Immutable pair of a millisecond value and an int count.
 */
package unnamed;

public final class Timestamped {
    public final long millis;
    public final int count;

    public Timestamped(long millis, int count) {
        this.millis = millis;
        this.count = count;
    }
}
