package unnamed;

public final class Measurement {
    public float value;
    public int sum;
    public int count;

    /**
     * Argument order differs from field order: sum comes before value.
     */
    public Measurement(int sum, float value, int count) {
        this.sum = sum;
        this.value = value;
        this.count = count;
    }

    public Measurement() {

    }
}
