/*
 * A plain data holder with three public fields and no methods.
 */
package unnamed;

/**
 * A mutable holder of weight, index and value. It checks no relation between them.
 */
public final class WeightedSample {
    public int weight;
    public int index;
    public float value;
}
