/*
 * Runs one account screen action chosen by kind: kind 0 checks an authenticator code and submits
 * it with the account data, kind 1 validates and submits an email and password login, and any
 * other kind passes its five objects to a library web form helper. The form's inputs, buttons and
 * status view are held in untyped fields, and each case casts them to the types it expects.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.my.target.common.webform.WebFormClient;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class TaskRunnable implements Runnable {
    public final Object activity;
    public final Object text;
    public final Object extra;

    public final Object views;
    public final Object view;
    public final byte kind;

    /**
     * Generic constructor; its argument order differs from the field layout, with the extra object
     * passed fifth.
     */
    public TaskRunnable(Object activity, Object text, Object views, Object view, Object extra, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
        this.extra = extra;
        this.views = views;
        this.view = view;
    }

    /**
     * Builds a kind 1 login task; the password field is stored in extra.
     */
    public TaskRunnable(AccountActivity activity, EditText emailInput, EditText passwordInput, TextView[] loginButton, TextView showLoginButton) {
        this.kind = 1;
        this.activity = activity;
        this.text = emailInput;
        this.extra = passwordInput;
        this.views = loginButton;
        this.view = showLoginButton;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AccountActivity accountActivity = (AccountActivity) this.activity;
                EditText codeInput = (EditText) this.text;
                TextView[] buttons = (TextView[]) this.views;
                TextView statusView = (TextView) this.view;
                JSONObject accountData = (JSONObject) this.extra;
                String code = AppUtils.extractCode(codeInput.getText());
                // An empty result from code extraction shows an input error and sends nothing.
                if (code.isEmpty()) {
                    codeInput.setError("Введите 6 цифр из аутентификатора.");
                    return;
                } else {
                    // Only the first button is passed to the guarded run, together with the status
                    // view.
                    accountActivity.runGuarded(buttons[0], statusView, new CallbackDispatcher(accountActivity, accountData, code, (byte) 0), new RecoveryCodesCallback(accountActivity, codeInput, statusView, buttons));
                    return;
                }
            case 1:
                AccountActivity loginActivity = (AccountActivity) this.activity;
                EditText emailInput = (EditText) this.text;
                EditText passwordInput = (EditText) this.extra;
                TextView[] loginButtons = (TextView[]) this.views;
                TextView loginStatusView = (TextView) this.view;
                // The email is trimmed but the password is not, so spaces in a password are kept.
                String email = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (email.isEmpty()) {
                    emailInput.setError("Укажите почту");
                    emailInput.requestFocus();
                    return;
                } else if (password.isEmpty()) {
                    passwordInput.setError("Введите пароль");
                    passwordInput.requestFocus();
                    return;
                } else {
                    // The email is saved as a draft before the request starts.
                    loginActivity.draftEmail = email;
                    loginActivity.runGuarded(loginButtons[0], loginStatusView, new AccountRequest(loginActivity, email, password, (byte) 1), new LoginCallback(loginActivity, passwordInput, email));
                    return;
                }
            default:
                com.my.target.u2.c((com.my.target.u2) this.activity, (String) this.text, (com.my.target.b) this.views, (WebFormClient) this.view, (Context) this.extra);
                return;
        }
    }
}
