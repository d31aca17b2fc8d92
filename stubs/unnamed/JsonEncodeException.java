// Stand-in for a part of kotlinx.serialization (JsonEncodingException), used only by library code in this tree.
package unnamed;

public class JsonEncodeException extends IllegalArgumentException {
    /**
     * The message is dropped, so getMessage() gives null.
     */
    public JsonEncodeException(String message) {
    }
}
