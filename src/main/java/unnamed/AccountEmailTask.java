/*
 * Acts as a callback that takes a server JSON reply and chooses how to handle it by its mode byte.
 * Modes 0 and 1 pass the stored string payload, the reply, the confirm flag and the view on to the
 * activity's launchOAuthLogin. Any other mode rebuilds the activity as a check-your-mail screen.
 * The two-input constructor always sets mode 2 and stores EditTexts, and the mail-screen path
 * casts them back, so that path needs this constructor.
 */
package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class AccountEmailTask implements Consumer {
    public final byte mode;
    public final AccountActivity activity;
    /**
     * Holds a String for modes 0 and 1, and the display-name EditText for mode 2.
     */
    public final Object payload;
    /**
     * Chooses between account-confirmation wording and password-recovery wording on the mail
     * screen.
     */
    public final boolean confirmAccount;
    public final TextView inputView;

    public AccountEmailTask(AccountActivity activity, String payload, boolean confirmAccount, TextView inputView, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
        this.confirmAccount = confirmAccount;
        this.inputView = inputView;
    }

    public AccountEmailTask(AccountActivity activity, EditText displayNameInput, EditText emailInput, boolean confirmAccount) {
        this.mode = 2;
        this.activity = activity;
        this.payload = displayNameInput;
        this.inputView = emailInput;
        this.confirmAccount = confirmAccount;
    }

    private void accept(JSONObject json) {
        EditText displayNameInput = (EditText) this.payload;
        EditText emailInput = (EditText) this.inputView;
        AccountActivity activity = this.activity;
        // Both inputs are cleared only when the name field is present, and the email field is then
        // assumed to be non-null as well.
        if (displayNameInput != null) {
            displayNameInput.setText("");
            emailInput.setText("");
        }
        // optString gives an empty string when "message" is missing, and the section below
        // replaces an empty message with a built-in instruction.
        String message = json.optString("message");
        activity.screen = "sent";
        activity.showScreen("Проверьте почту", false);
        LinearLayout actions = activity.addCardLayout();
        activity.addSection(actions, this.confirmAccount ? "Подтвердите аккаунт" : "Письмо для восстановления", !message.isEmpty() ? message : "Откройте письмо НордВид и перейдите по ссылке. Затем вернитесь в приложение.");
        TextView note = activity.newTextView(14, activity.textColor, this.confirmAccount ? "Перейдите по ссылке из письма и подтвердите регистрацию. Затем вернитесь ко входу и введите пароль." : "Смените пароль по ссылке из письма, затем вернитесь ко входу.");
        note.setPadding(0, activity.dp(12), 0, activity.dp(4));
        actions.addView(note);
        TextView warning = activity.newTextView(14, activity.hintColor, "Если письмо не пришло, обязательно проверьте папку «Спам».");
        warning.setPadding(0, activity.dp(8), 0, activity.dp(4));
        actions.addView(warning);
        // Shows the address kept in the activity's draftEmail, not the input that was just
        // cleared.
        TextView email = activity.newTextView(15, activity.textColor, activity.draftEmail);
        email.setPadding(0, activity.dp(14), 0, activity.dp(4));
        actions.addView(email);
        activity.addButton(actions, "Вернуться ко входу", true, new AccountTask4(activity, (byte) 20));
        activity.addLinkText(actions, "Исправить адрес почты", "auth.changeEmail", new CancelLinkListener(activity, this.confirmAccount, (byte) 1));
    }

    @Override
    public void accept(Object arg) {
        // Mode 2 and any unlisted value go to the mail-screen handler, which needs a JSONObject
        // argument.
        switch (mode) {
            case 0:
            case 1:
                activity.launchOAuthLogin((String) payload, (JSONObject) arg, confirmAccount, inputView);
                return;
            default:
                accept((JSONObject) arg);
        }

    }
}
