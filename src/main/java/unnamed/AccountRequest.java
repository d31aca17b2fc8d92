/*
 * Holds one account call that runs later: the kind byte picks the endpoint and how the two string
 * fields fill the JSON body. run() builds that body and sends it through the activity's
 * AccountClient, then returns the JSONObject the client call yields. The two login kinds pass that
 * result through storeToken before returning it. Kind 0 first gets credentials from openAccount
 * for the primary value and posts with them to "device-hide".
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class AccountRequest implements AccountCall {
   /**
    * 0 hides a device, 1 is a password login, 2 a second-factor login, 3 sends an OAuth link, and
    * any other value registers through OAuth.
    */
   public final byte kind;
   public final AccountActivity activity;
   /**
    * The meaning depends on kind: account for openAccount (0), username (1), challenge (2) or
    * claim (3 and above).
    */
   public final String primary;
   /**
    * Device value (0), password (1), code (2) or email (3 and above).
    */
   public final String secondary;

   // Second-factor login request; the second argument is not used.
   public AccountRequest(AccountActivity activity, String ignored, String primary, String secondary) {
      this.kind = 2;
      this.activity = activity;
      this.primary = primary;
      this.secondary = secondary;
   }

   @Override
   public final JSONObject run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
      switch(this.kind) {
      case 0: {
         Credentials credentials = this.activity.client.openAccount(this.primary);
         JSONObject body = (new JSONObject()).put("device", this.secondary);
         return this.activity.client.postForAccount(credentials, "device-hide", body);
      }
      case 1: {
         AccountClient client = this.activity.client;
         JSONObject body = (new JSONObject()).put("username", this.primary).put("password", this.secondary);
         // getClass() on a null client throws NullPointerException, so a missing client fails here
         // before any body is sent.
         client.getClass();
         return client.storeToken(client.postWithOptionalToken(body, "login", true));
      }
      case 2: {
         AccountClient client = this.activity.client;
         JSONObject body = (new JSONObject()).put("challenge", this.primary).put("code", this.secondary);
         client.getClass();
         return client.storeToken(client.postWithOptionalToken(body, "login-second-factor", true));
      }
      case 3: {
         AccountClient client = this.activity.client;
         JSONObject body = (new JSONObject()).put("claim", this.primary).put("email", this.secondary);
         client.getClass();
         // Kind 3 and the default branch call the static post with an empty last argument, so the
         // instance client is only null-checked.
         return AccountClient.post(body, "oauth-link-send", "");
      }
      default: {
         AccountClient client = this.activity.client;
         // Consent is always sent as true, with the version read from LegalDocs for this activity.
         JSONObject body = (new JSONObject()).put("claim", this.primary).put("email", this.secondary).put("consent", true).put("consent_version", LegalDocs.getConsentVersion(this.activity));
         client.getClass();
         return AccountClient.post(body, "oauth-register", "");
      }
      }
   }

   /**
    * A kind outside 0 to 3 reaches the registration branch, not an error.
    */
   public AccountRequest(AccountActivity activity, String primary, String secondary, byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.primary = primary;
      this.secondary = secondary;
   }
}
