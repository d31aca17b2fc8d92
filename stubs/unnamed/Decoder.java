// Stand-in for a part of kotlinx.serialization (Decoder), used only by library code in this tree.
package unnamed;

public interface Decoder {
    String decodeString();
}
