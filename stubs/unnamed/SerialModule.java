// Stand-in for a part of kotlinx.serialization (SerializersModule), used only by library code in this tree.
package unnamed;

public class SerialModule {
}
