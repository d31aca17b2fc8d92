// Stand-in for a part of the zstd decompressor, used only by library code in this tree.
package unnamed;

public final class ZstdChecks {
    public static void verify(boolean condition, long address, String message) {
    }
}
