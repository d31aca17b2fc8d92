/*
 * Resolves the platform default charset, and Shift JIS where the runtime supports it, into static
 * constants when the class loads; SJIS_CHARSET is null if Shift JIS is unsupported. GB2312 and
 * EUC_JP are also looked up. A failed lookup of any of them is caught, so it never stops class
 * initialisation.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetUtils {
    public static final Charset DEFAULT_CHARSET;
    public static final Charset SJIS_CHARSET;

    static {
        Charset charset;
        DEFAULT_CHARSET = Charset.defaultCharset();
        Charset charset2 = null;
        try {
            charset = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException unused) {
            charset = null;
        }
        SJIS_CHARSET = charset;
        try {
            Charset.forName("GB2312");
        } catch (UnsupportedCharsetException unused2) {
        }
        try {
            charset2 = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException unused3) {
        }
        if (SJIS_CHARSET == null || !SJIS_CHARSET.equals(DEFAULT_CHARSET)) {
            if (charset2 == null || !charset2.equals(DEFAULT_CHARSET)) {
            }
        }
    }
}
