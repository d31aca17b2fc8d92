package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/**
 * Handles a response that must carry exactly ten recovery codes. It shows them, then reloads the
 * account.
 */
public final class RecoveryCodesCallback implements Consumer {
    public final AccountActivity activity;
    public final EditText codeInput;
    public final TextView messageView;
    public final TextView[] buttons;

    public RecoveryCodesCallback(AccountActivity accountActivity, EditText editText, TextView textView, TextView[] textViewArr) {
        this.activity = accountActivity;
        this.codeInput = editText;
        this.messageView = textView;
        this.buttons = textViewArr;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        AccountActivity accountActivity = this.activity;
        // The retained account and the typed code are cleared before the response is checked, so
        // they are dropped even on failure.
        accountActivity.retainedSetup = null;
        this.codeInput.getText().clear();
        JSONArray optJSONArray = jSONObject.optJSONArray("recovery_codes");
        // A missing array or any count other than ten shows a message and disables the first
        // button.
        if (optJSONArray == null || optJSONArray.length() != 10) {
            AccountActivity.setTextOrHide(this.messageView, "Не получены резервные коды. Откройте настройки защиты заново.");
            this.buttons[0].setEnabled(false);
            return;
        }
        String[] strArr = new String[10];
        for (int index = 0; index < 10; index++) {
            strArr[index] = optJSONArray.optString(index);
        }
        DialogHelper.showRecoveryCodes(accountActivity, strArr);
        // The account reloads only after the codes dialog has been shown.
        accountActivity.loadAccount();
    }
}
