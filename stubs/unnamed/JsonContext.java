// Stand-in for a part of kotlinx.serialization (Json and its JsonConfiguration), used only by library code in this tree.
package unnamed;

public class JsonContext {
    public Configuration configuration;
    public SerialModule serializersModule;

    public static final class Configuration {
        public String indent;
    }
}
