/*
 * A Consumer fed the sign-in reply. It stores the e-mail on the activity before handing over the
 * reply, so the screen that follows can read it. The reply must be a JSONObject or the cast fails.
 */
package unnamed;

import android.widget.EditText;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** A successful sign-in reply: the password field is emptied and the reply goes to the screen (second factor or account). */
public final class LoginCallback implements Consumer {
    public final AccountActivity activity;
    public final EditText passwordInput;
    public final String email;

    public LoginCallback(AccountActivity activity, EditText passwordInput, String email) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.email = email;
    }

    @Override
    public void accept(Object reply) {
        // The field is cleared first, so the password does not stay on screen whatever the reply
        // leads to.
        passwordInput.setText("");
        activity.draftEmail = email;
        activity.handleLoginResponse((JSONObject) reply);
    }
}
