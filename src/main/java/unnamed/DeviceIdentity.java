/*
 * Keeps this phone's identity in private preferences and loads it into fields. reset fills in a
 * missing id, uuid or secret, commits, reads all three back and derives publicKey from the secret.
 * The shared instance from getInstance holds nothing until reset runs. load returns a fresh copy
 * that is already reset, and its caller wipes the secret with release. reset and getInstance both
 * lock DeviceIdentity.class, so they never interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * This phone's identity in the "phone-identity" preferences: its ID (9 digits, made here once and
 * replaced when the account assigns another), a 16-byte uuid and an Ed25519 key pair (the
 * 32-byte secret is stored, the public key derived from it). getInstance is the app-wide one,
 * marked active while MainActivity is in the foreground; load gives a copy for one use, whose
 * secret release() wipes.
 */
public final class DeviceIdentity {
    private static DeviceIdentity instance;
    public volatile boolean active;
    public String id;
    public byte[] uuid, publicKey, signingKey;
    private final Context context;

    private DeviceIdentity(Context context) {
        // The application context is kept, so a long-lived identity does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentity(context);
        }
        return instance;
    }

    public static DeviceIdentity load(Context context) {
        DeviceIdentity identity = new DeviceIdentity(context);
        identity.reset();
        return identity;
    }

    public static String ownId(Context context) {
        return context.getSharedPreferences("phone-identity", 0).getString("id", "");
    }

    /** Reads the stored identity again, first making and storing whatever part is missing. */
    public void reset() {
        synchronized (DeviceIdentity.class) {
            SharedPreferences prefs = context.getSharedPreferences("phone-identity", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // A stored id of 6 to 16 digits is kept, so one the account assigned survives;
            // anything else, an empty string included, is replaced.
            if (!prefs.getString("id", "").matches("[0-9]{6,16}")) {
                // nextInt(900_000_000) gives 0 to 899,999,999, so the new id lies between
                // 100,000,000 and 999,999,999 and always has nine digits.
                editor.putString("id", String.valueOf(100_000_000 + ByteCrypto.random.nextInt(900_000_000)));
            }
            if (!prefs.contains("uuid")) {
                editor.putString("uuid", AppUtils.toHex(ByteCrypto.randomBytes(16)));
            }
            if (!prefs.contains("secret")) {
                editor.putString("secret", AppUtils.toHex(ByteCrypto.randomBytes(32)));
            }
            // commit writes synchronously, so the reads below see the values just made.
            editor.commit();
            id = prefs.getString("id", "");
            uuid = ByteCrypto.hexToBytes(prefs.getString("uuid", ""));
            signingKey = ByteCrypto.hexToBytes(prefs.getString("secret", ""));
            publicKey = new byte[32];
            // The secret is passed as a clone, so whatever key generation does to its argument
            // leaves signingKey as stored.
            AppUtils.encodePoint(AppUtils.generateKeyPair(signingKey.clone()), publicKey);
        }
    }

    public void release() {
        // signingKey is still null on an instance that was never reset.
        if (signingKey != null) {
            Arrays.fill(signingKey, (byte) 0);
        }
    }
}
