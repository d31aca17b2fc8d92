/*
 * True means reject: ISO control characters such as newline or tab, and every code point of the
 * Unicode format category.
 */
package unnamed;

import java.util.function.IntPredicate;

/** Flags the code points a remote path may not hold: control and format characters. */
public final class PathCharCheck implements IntPredicate {
    public final byte kind;

    public PathCharCheck(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(int c) {
        return Character.isISOControl(c) || Character.getType(c) == Character.FORMAT;
    }
}
