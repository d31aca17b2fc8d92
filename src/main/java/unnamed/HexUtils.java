/*
 * Decodes a hex string to bytes through a shared codec. Any failure is wrapped in a
 * HexDecodingException that carries the cause's message and keeps the cause in its underlying
 * field.
 */
package unnamed;

public abstract class HexUtils {
    public static final AccountStore CODEC = new AccountStore((byte) 26);

    public static byte[] decodeHex(String data) {
        try {
            return CODEC.decodeHex(data.length(), data);
        } catch (Exception e) {
            HexDecodingException decodingError = new HexDecodingException("exception decoding Hex string: " + e.getMessage());
            decodingError.underlying = e;
            throw decodingError;
        }
    }
}
