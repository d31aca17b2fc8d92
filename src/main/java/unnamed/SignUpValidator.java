/*
 * Validates a sign-up or sign-in form and, if it passes, hands a login request and a follow-up
 * email task to activity.runGuarded. Checks run in a fixed order and stop at the first failure,
 * which sets an error on that field and focuses it. Password rules, the confirmation match and
 * consent apply only when requirePassword is true; otherwise only the email is checked.
 */
package unnamed;

import android.util.Patterns;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

public final class SignUpValidator implements Runnable {
    public final EditText emailField;
    public final EditText passwordField;
    public final EditText confirmField;
    public final CheckBox agreeBox;
    public final TextView messageView;
    public final TextView[] buttons;
    public final boolean requirePassword;
    public final AccountActivity activity;

    public SignUpValidator(AccountActivity activity, EditText emailField, EditText passwordField, boolean requirePassword, EditText confirmField, CheckBox agreeBox, TextView messageView, TextView[] buttons) {
        this.activity = activity;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.requirePassword = requirePassword;
        this.confirmField = confirmField;
        this.agreeBox = agreeBox;
        this.messageView = messageView;
        this.buttons = buttons;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String email = emailField.getText().toString().trim();
        // A null passwordField gives an empty password; when requirePassword is true the field is
        // dereferenced for errors, so it must be set then.
        String password = passwordField == null ? "" : passwordField.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Проверьте адрес почты");
            emailField.requestFocus();
            return;
        }
        if (requirePassword) {
            // The password needs 8 to 128 characters inclusive, an uppercase and a lowercase
            // letter by Unicode category, and an ASCII digit; (?s) lets .* span line breaks.
            // Example: "abcdefg1" fails for lack of an uppercase letter.
            if (password.length() < 8 || password.length() > 128 || !password.matches("(?s).*[\\p{Lu}].*") || !password.matches("(?s).*[\\p{Ll}].*") || !password.matches("(?s).*[0-9].*")) {
                // The message names the first failing reason: too short, then too long, then
                // missing character kinds.
                passwordField.setError(password.length() < 8 ? "Пароль слишком короткий. Используйте не менее 8 символов." : password.length() > 128 ? "Пароль слишком длинный. Используйте не более 128 символов." : "Добавьте заглавную и строчную буквы и хотя бы одну цифру.");
                passwordField.requestFocus();
                return;
            } else if (!password.equals(confirmField.getText().toString())) {
                confirmField.setError("Пароли не совпадают");
                confirmField.requestFocus();
                return;
            } else if (!agreeBox.isChecked()) {
                // The consent failure goes to messageView, not to a field error.
                AccountActivity.setTextOrHide(messageView, "Чтобы создать аккаунт, отметьте согласие на обработку данных.");
                return;
            }
        }
        activity.draftEmail = email;
        // When requirePassword is true, agreed is always true, because an unchecked box returned
        // earlier.
        boolean agreed = requirePassword && agreeBox.isChecked();
        // Uses the first button, so buttons must not be empty.
        activity.runGuarded(this.buttons[0], messageView, new LoginRequest(activity, email, password, requirePassword, agreed), new AccountEmailTask(activity, passwordField, confirmField, requirePassword));
    }
}
