package unnamed;

import android.util.Patterns;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

/**
 * Checks the sign-up form in a fixed order: email, password rules, confirmation, consent. It stops
 * at the first failure.
 */
public final class SignUpValidator implements Runnable {
    public final EditText emailField;
    public final EditText passwordField;
    public final EditText confirmField;
    public final CheckBox agreeBox;
    public final TextView messageView;
    public final TextView[] buttons;
    public final boolean requirePassword;
    public final AccountActivity activity;

    public SignUpValidator(AccountActivity accountActivity, EditText editText, EditText editText2, boolean z, EditText editText3, CheckBox checkBox, TextView textView, TextView[] textViewArr) {
        this.activity = accountActivity;
        this.emailField = editText;
        this.passwordField = editText2;
        this.requirePassword = z;
        this.confirmField = editText3;
        this.agreeBox = checkBox;
        this.messageView = textView;
        this.buttons = textViewArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditText editText = this.emailField;
        String string = editText.getText().toString().trim();
        EditText editText2 = this.passwordField;
        // The password field may be null only when requirePassword is false. The password checks
        // below dereference it.
        String string2 = editText2 == null ? "" : editText2.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(string).matches()) {
            editText.setError("Проверьте адрес почты");
            editText.requestFocus();
            return;
        }
        boolean z = this.requirePassword;
        EditText editText3 = this.confirmField;
        CheckBox checkBox = this.agreeBox;
        TextView textView = this.messageView;
        String str = string2;
        if (z) {
            // Accepts 8 to 128 characters with an uppercase letter, a lowercase letter and a
            // digit. (?s) lets .* cross newlines so a line break can't hide a match.
            if (str.length() < 8 || str.length() > 128 || !str.matches("(?s).*[\\p{Lu}].*") || !str.matches("(?s).*[\\p{Ll}].*") || !str.matches("(?s).*[0-9].*")) {
                String str2 = str;
                // Length problems are reported before missing character classes.
                editText2.setError(str.length() < 8 ? "Пароль слишком короткий. Используйте не менее 8 символов." : str2.length() > 128 ? "Пароль слишком длинный. Используйте не более 128 символов." : "Добавьте заглавную и строчную буквы и хотя бы одну цифру.");
                editText2.requestFocus();
                return;
            } else if (!str.equals(editText3.getText().toString())) {
                editText3.setError("Пароли не совпадают");
                editText3.requestFocus();
                return;
            } else if (!checkBox.isChecked()) {
                AccountActivity.setTextOrHide(textView, "Чтобы создать аккаунт, отметьте согласие на обработку данных.");
                return;
            }
        }
        AccountActivity accountActivity = this.activity;
        accountActivity.draftEmail = string;
        // Without the password branch, consent is never reported as given.
        boolean agreed = z && checkBox.isChecked();
        // buttons must have at least one element.
        accountActivity.runGuarded(this.buttons[0], textView, new LoginRequest(accountActivity, string, str, z, agreed), new AccountEmailTask(accountActivity, editText2, editText3, z));
    }
}
