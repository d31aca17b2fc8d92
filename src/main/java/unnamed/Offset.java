/*
 * Mutable holder for one long offset that callers read and write directly.
 */
package unnamed;

public final class Offset {
    public long offset;
}
