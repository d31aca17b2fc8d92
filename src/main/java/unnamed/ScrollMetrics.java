package unnamed;

/**
 * A mutable holder of range, offset and fraction. It checks no relation between them.
 */
public final class ScrollMetrics {
    public int range;
    public int offset;
    public float fraction;
}
