/*
 * Loads and checks the phone authenticator's one-time codes. loadSecret reads the JSON stored
 * under phone-2fa. verifyCode checks a code against the current time and writes the accepted
 * counter back under the same key.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App part: the phone access authenticator (owner a Context), its {secret, counter} kept in
 * ObjectHolder's encrypted store under "phone-2fa". The other members are library parts
 * (AndroidX soft-input hide, Media3/ContentInfo wrappers): kept as plain as compiles.
 */
public class BaseSoftInputAction implements PeriodResult {
    public static final Object LOCK = new Object();
    public final Object owner;
    public final byte kind;

    public BaseSoftInputAction(Object owner) {
        this(owner, (byte) 0);
    }

    public BaseSoftInputAction(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void hideSoftInput() {
    }

    public JSONObject loadSecret() throws JSONException {
        // Null means nothing is stored, and the caller gets null instead of an exception.
        char[] stored = new ObjectHolder((Context) owner).loadPassword("phone-2fa", false);
        if (stored == null) return null;
        try {
            return new JSONObject(new String(stored));
        } finally {
            // The decrypted characters are zeroed after parsing, even when parsing throws.
            Arrays.fill(stored, '\0');
        }
    }

    /** A code counts once: the matched time step is stored, and codes of earlier steps fail. */
    public boolean verifyCode(JSONObject secret, String code) throws IOException, JSONException {
        try {
            // The stored counter, or -1 when absent, is passed in, and a negative result means the
            // code did not match.
            long counter = AppUtils.verifyTotp(secret.getString("secret"), code, System.currentTimeMillis() / 1000L, secret.optLong("counter", -1L));
            if (counter < 0L) return false;
            new ObjectHolder((Context) owner).savePassword("phone-2fa", secret.put("counter", counter).toString().toCharArray());
            return true;
        } catch (GeneralSecurityException e) {
            // Crypto failures are rethrown as IOException, so callers handle a single error type.
            throw new IOException(e);
        }
    }
}
