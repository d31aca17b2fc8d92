/*
 * Drives one two-factor action on the security screen. run checks the fields and sends a
 * TwoFactorRequest through runGuarded, which calls accept with the reply. enabled selects the
 * action: true turns the factor off and needs a code, false starts setup and needs only the
 * password.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** The security screen's button: start the authenticator setup, or disable two-factor with password and code; accept() takes the reply. */
public final class FactorActionListener implements Runnable, Consumer {
    public final AccountActivity activity;
    public final EditText password;
    public final EditText code;
    public final TextView[] buttons;
    public final TextView errorView;
    public final boolean enabled;
    public final byte kind;

    public FactorActionListener(AccountActivity activity, EditText password, EditText code, TextView[] buttons, TextView errorView, boolean enabled, byte kind) {
        this.activity = activity;
        this.password = password;
        this.code = code;
        this.buttons = buttons;
        this.errorView = errorView;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        String pass = password.getText().toString();
        // The code field may be null when setup is started, and an empty code is then sent.
        String otp = code == null ? "" : code.getText().toString().trim();
        if (pass.isEmpty()) {
            password.setError("Введите пароль");
            password.requestFocus();
            return;
        }
        if (enabled && otp.isEmpty()) {
            code.setError("Введите код");
            code.requestFocus();
            return;
        }
        // The password is already copied into pass, so the field is emptied before the request and
        // the typed password does not stay on screen.
        password.setText("");
        // runGuarded receives buttons[0] and errorView to report failures; success comes back
        // through accept with this object as the consumer.
        activity.runGuarded(buttons[0], errorView, new TwoFactorRequest(activity, enabled, pass, otp), this);
    }

    @Override
    public void accept(Object reply) {
        if (enabled) {
            Toast.makeText(activity, "Двухфакторная защита отключена", Toast.LENGTH_LONG).show();
            activity.showSecurity(false);
        } else {
            // Starting setup returns a JSON reply, which the confirm step displays.
            activity.showSecurityConfirm((JSONObject) reply);
        }
    }
}
