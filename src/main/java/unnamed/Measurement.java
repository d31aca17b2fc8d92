package unnamed;

public final class Measurement {
    public float value;
    public int sum;
    public int count;

    /**
     * Argument order differs from field order: i becomes sum and f becomes value.
     */
    public Measurement(int i, float f, int n) {
        this.sum = i;
        this.value = f;
        this.count = n;
    }

    public Measurement() {

    }
}
