/*
 * Runs one of two account requests through the activity's client, chosen by kind. Kind 0 passes
 * the held request object to storeToken, and any other kind posts a deletion for the contact named
 * by the request's id and revision. The request is held from construction until run is called.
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

public final class AccountTask2 implements AccountCall {
    public final AccountActivity activity;
    public final JSONObject request;
    public final byte kind;

    public AccountTask2(AccountActivity activity, JSONObject request, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.request = request;
    }

    @Override // unnamed.AccountCall
    public final JSONObject run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (kind) {
            case 0:
                AccountClient accountClient = activity.client;
                // Both calls are checks whose results are discarded: getClass throws on a null
                // client, and getString throws JSONException if "username" is missing.
                accountClient.getClass();
                request.getString("username");
                return accountClient.storeToken(request);
            default:
                // Only id, revision and delete=true are sent, so any other request fields are
                // dropped; a missing id or revision throws JSONException.
                return activity.client.postWithOptionalToken(new JSONObject().put("id", request.getString("id")).put("revision", request.getInt("revision")).put("delete", true), "contact", true);
        }
    }
}
