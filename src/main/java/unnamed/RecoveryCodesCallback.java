/*
 * Handles a JSON response carrying recovery codes. It clears the retained setup and the code
 * field, then either shows exactly ten codes in a dialog and reloads the account, or shows a
 * message and disables the first button.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class RecoveryCodesCallback implements Consumer {
    public final AccountActivity activity;
    public final EditText codeInput;
    public final TextView messageView;
    public final TextView[] buttons;

    public RecoveryCodesCallback(AccountActivity activity, EditText codeInput, TextView messageView, TextView[] buttons) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.messageView = messageView;
        this.buttons = buttons;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        JSONObject response = (JSONObject) obj;
        // These resets run before validation, so they apply on both success and failure.
        this.activity.retainedSetup = null;
        this.codeInput.getText().clear();
        JSONArray codes = response.optJSONArray("recovery_codes");
        // Anything other than exactly ten codes, including a missing or non-array field, counts as
        // failure, so a partial list is never shown.
        if (codes == null || codes.length() != 10) {
            AccountActivity.setTextOrHide(this.messageView, "Не получены резервные коды. Откройте настройки защиты заново.");
            this.buttons[0].setEnabled(false);
            return;
        }
        String[] codeTexts = new String[10];
        for (int index = 0; index < 10; index++) {
            // Every index below 10 exists after the length check, so each slot gets that element's
            // text.
            codeTexts[index] = codes.optString(index);
        }
        DialogHelper.showRecoveryCodes(this.activity, codeTexts);
        this.activity.loadAccount();
    }
}
