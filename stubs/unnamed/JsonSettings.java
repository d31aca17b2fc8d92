// Stand-in for a part of kotlinx.serialization (JsonBuilder), used only by library code in this tree.
package unnamed;

public class JsonSettings {
}
