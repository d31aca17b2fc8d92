// Stand-in for a part of kotlinx.serialization (json InternalJsonWriter), used only by library code in this tree.
package unnamed;

public interface JsonWriter {
    void write(String text);
}
