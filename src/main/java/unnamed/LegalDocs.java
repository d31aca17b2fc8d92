/*
 * Loads legal texts from the app's assets as UTF-8, and derives the consent version sent at
 * sign-up from the consent text.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The legal documents in the assets (legal/<name>.txt). */
public final class LegalDocs {
    public static String read(Context context, String name) throws IOException {
        // Try-with-resources closes the stream even if reading fails. A missing asset raises
        // IOException to the caller.
        try (InputStream stream = context.getAssets().open("legal/" + name + ".txt")) {
            return AppUtils.readFully(new InputStreamReader(stream, StandardCharsets.UTF_8));
        }
    }

    /** The version sent with a sign-up consent: the digest of the consent text, line ends as LF. */
    public static String getConsentVersion(Context context) throws IOException {
        // Turning CRLF into LF keeps the version the same whichever line endings the asset was
        // saved with.
        return CollectionUtil.digest(read(context, "consent").replace("\r\n", "\n"));
    }
}
