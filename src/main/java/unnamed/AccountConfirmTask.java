/*
 * Handles a successful code request by showing the server's message, or a fallback that names the
 * address when the reply has none, then moving focus to the code input.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** The linking code was e-mailed: say so and put the cursor in the code field. */
public final class AccountConfirmTask implements Consumer {
    public final AccountActivity activity;
    public final TextView statusView;
    public final String email;
    public final EditText codeInput;

    public AccountConfirmTask(AccountActivity activity, TextView statusView, String email, EditText codeInput) {
        this.activity = activity;
        this.statusView = statusView;
        this.email = email;
        this.codeInput = codeInput;
    }

    @Override
    public void accept(Object reply) {
        String message = ((JSONObject) reply).optString("message");
        AccountActivity.setTextOrHide(statusView, message.isEmpty() ? "Код отправлен на " + email : message);
        codeInput.requestFocus();
    }
}
