package unnamed;

public abstract class Base64Alphabets {
    static {
        ByteBlock unused = ByteBlock.DEFAULT;
        // The 64 symbols in index order, so a 6-bit value n encodes as entry n.
        STANDARD_ALPHABET = ByteString.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteString.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }

    public static final byte[] STANDARD_ALPHABET;
}
