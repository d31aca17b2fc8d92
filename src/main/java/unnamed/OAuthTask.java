/*
 * Holds an account object, an argument and a flag behind two interfaces. The run path performs one
 * of three OAuth requests chosen by kind, and the list query forwards to the account object. Each
 * request builds a small JSON body and posts it through the activity's client to an OAuth
 * endpoint, attaching the stored token or not according to flag, then returns the JSON response.
 * Each method casts the shared fields to different types, so the constructor arguments must suit
 * whichever method is called, or a ClassCastException follows.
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
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

import yads.bo5;

public final class OAuthTask implements AccountCall, yads.pt0 {
    public final byte kind;
    public final boolean flag;
    public final Object account;
    public final Object argument;

    public OAuthTask(byte kind, Object account, Object argument, boolean flag) {
        this.kind = kind;
        this.account = account;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public List a(int count, bo5 selection, int[] indices) {
        // Passes flag and the caller's count, selection and indices straight through, after
        // casting account and argument to the types this path needs.
        return ((yads.st0) this.account).a((yads.kt0) this.argument, this.flag, count, selection, indices);
    }

    @Override
    public org.json.JSONObject run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (this.kind) {
            // Kind 0 finishes a sign-in by sending the claim to oauth-finish. When the reply
            // carries a token, the client stores it and its return value replaces the response.
            case 0: {
                boolean withToken = this.flag;
                String claim = (String) this.argument;
                AccountActivity activity = (AccountActivity) this.account;
                AccountClient client = activity.client;
                JSONObject init = new JSONObject();
                init.put("claim", claim);
                JSONObject response = client.postWithOptionalToken(init, "oauth-finish", withToken);
                if (response.has("token")) {
                    // getString throws JSONException when username is missing, so a token reply
                    // without a username aborts before the token is stored.
                    response.getString("username");
                    response = client.storeToken(response);
                }
                return response;
            }
            // Kind 1 starts a provider flow and also asks for the email by setting request_email
            // to true.
            case 1: {
                boolean withToken = this.flag;
                String provider = (String) this.argument;
                AccountActivity activity = (AccountActivity) this.account;
                AccountClient client = activity.client;
                JSONObject init = new JSONObject();
                init.put("provider", provider);
                init.put("request_email", true);
                JSONObject response = client.postWithOptionalToken(init, "oauth-start", withToken);
                return response;
            }
            // Every other kind starts the same flow without request_email; for example, kind 2
            // posts a body that holds only the provider field to oauth-start.
            default: {
                boolean withToken = this.flag;
                String provider = (String) this.argument;
                AccountActivity activity = (AccountActivity) this.account;
                AccountClient client = activity.client;
                JSONObject init = new JSONObject();
                init.put("provider", provider);
                JSONObject response = client.postWithOptionalToken(init, "oauth-start", withToken);
                return response;
            }
        }
    }
}
