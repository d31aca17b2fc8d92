/*
 * Handles the reply to finishing a browser sign-in. A pending reply keeps the stored oauth keys so
 * the user can try again. Any other reply clears them first, then picks the next screen from the
 * reply's flags in a fixed order.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** The oauth-finish reply for the kept claim: still pending, an e-mail needed, an existing account to link, or signed in. */
public final class AuthResponseConsumer implements Consumer {
    public final AccountActivity activity;
    public final TextView errorView;
    public final TextView[] buttons;
    public final boolean link;
    public final String claim;

    public AuthResponseConsumer(AccountActivity activity, TextView errorView, TextView[] buttons, boolean link, String claim) {
        this.activity = activity;
        this.errorView = errorView;
        this.buttons = buttons;
        this.link = link;
        this.claim = claim;
    }

    @Override
    public void accept(Object value) {
        JSONObject reply = (JSONObject) value;
        if (reply.optBoolean("pending")) {
            AccountActivity.setTextOrHide(errorView, "Вход в браузере ещё не завершён.");
            return;
        }
        SharedPreferences prefs = activity.getPreferences(0);
        // Read before the keys are removed on the next line, because the e-mail step still needs
        // the provider.
        String provider = prefs.getString("oauth.provider", "");
        prefs.edit().remove("oauth.claim").remove("oauth.link").remove("oauth.provider").remove("oauth.request_email").remove("oauth.until").apply();
        // Checked in order: email_required wins over link_required, and a username is shown
        // directly only when not linking; every other reply reloads the account.
        if (reply.optBoolean("email_required")) {
            new ViewUpdateTask(activity, buttons, errorView, provider, link, (byte) 1).run();
        } else if (reply.optBoolean("link_required")) {
            activity.showProviderLinkConfirm(claim, reply.optString("username"));
        } else if (reply.has("username") && !link) {
            activity.showAccount(reply);
        } else {
            activity.loadAccount();
        }
    }
}
