// Stand-in for a part of kotlinx.coroutines (internal.Symbol), used only by library code in this tree.
package unnamed;

public final class Symbol {
    public Symbol(String name, byte kind) {
    }
}
