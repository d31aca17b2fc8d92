/*
 * Provides two shared constants, PRIMARY and SECONDARY, built from the same byte yet kept as
 * separate objects.
 */
package unnamed;

public final class Absent extends FieldOps {
    public static final Absent PRIMARY = new Absent((byte) 17);
    public static final Absent SECONDARY = new Absent((byte) 17);

    public Absent(byte b) {
        super(b);
    }
}
