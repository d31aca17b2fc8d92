// Stand-in for Bouncy Castle's DecoderException, thrown by HexUtils.
package unnamed;

public class HexDecodingException extends IllegalStateException {
    public Throwable underlying;

    public HexDecodingException(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return underlying;
    }
}
