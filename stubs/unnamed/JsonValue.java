// Stand-in for a part of kotlinx.serialization (JsonElement), used only by library code in this tree.
package unnamed;

public class JsonValue {
}
