/*
 * Builds the account request for sign-up or recovery, chosen by the register flag. run() does the
 * network work and returns the service's JSON reply.
 */
package unnamed;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** Sign-up (e-mail, password, consent with the consent text's version) or password recovery by e-mail. */
public final class LoginRequest implements AccountCall {
    public final AccountActivity activity;
    public final String email;
    public final String password;
    public final boolean register;
    public final boolean consent;

    public LoginRequest(AccountActivity activity, String email, String password, boolean register, boolean consent) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.register = register;
        this.consent = consent;
    }

    @Override
    public JSONObject run() throws Exception {
        JSONObject body = new JSONObject().put("email", email);
        // Recovery sends only the e-mail, and the password and consent fields are not used.
        if (!register) return AccountClient.post(body, "recover", "");
        // The consent version is computed from the bundled consent text at call time, so editing
        // that asset changes the version sent. An unreadable asset makes run() throw.
        body.put("password", password).put("consent", consent).put("consent_version", LegalDocs.getConsentVersion(activity));
        return AccountClient.post(body, "register", "");
    }
}
