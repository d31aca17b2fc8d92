// Stand-in for a part of the zstd decompressor, used only by library code in this tree.
package unnamed;

public class FseTable {
    public int log2Size;
    public Object numberOfBits, symbols, newState;
}
