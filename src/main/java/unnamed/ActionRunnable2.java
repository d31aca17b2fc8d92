/*
 * Account action chosen by the action byte and run through activity.runGuarded, always with the
 * first button and the status view. Action 0 starts an OAuth link task. Action 1 sends an
 * AccountRequest with byte 3 and then runs AccountConfirmTask. Any other value submits the entered
 * code. The first constructor fixes the action at 2, the code-submission path.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

public final class ActionRunnable2 implements Runnable {
    public final byte action;
    public final AccountActivity activity;
    public final EditText codeInput;
    public final TextView[] buttons;
    public final TextView statusView;
    public final String login;
    public final String password;

    public ActionRunnable2(AccountActivity activity, EditText codeInput,
                      TextView[] buttons, TextView statusView,
                      String login, String password) {
        this.action = 2;
        this.activity = activity;
        this.codeInput = codeInput;
        this.buttons = buttons;
        this.statusView = statusView;
        this.login = login;
        this.password = password;
    }

    public ActionRunnable2(AccountActivity activity, TextView[] buttons,
                    TextView statusView, String login, String password,
                    EditText codeInput, byte action) {
        this.action = action;
        this.activity = activity;
        this.buttons = buttons;
        this.statusView = statusView;
        this.login = login;
        this.password = password;
        this.codeInput = codeInput;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                activity.runGuarded(buttons[0], statusView,
                        new OAuthLinkTask(activity, login, password, codeInput),
                        new ActivityCallback(activity, (byte) 0));
                break;
            case 1:
                activity.runGuarded(buttons[0], statusView,
                        new AccountRequest(activity, login, password, (byte) 3),
                        new AccountConfirmTask(activity, statusView, password, codeInput));
                break;
            default:
                String code = codeInput.getText().toString().trim();
                // six digits or a 32-character hex backup code
                if (code.matches("[0-9]{6}|[a-f0-9]{32}")) {
                    activity.runGuarded(buttons[0], statusView,
                            new AccountRequest(activity, login, password, code),
                            new ActivityCallback(activity, (byte) 1));
                } else {
                    // On an invalid code, nothing is sent; the field shows an error asking for 6
                    // digits or a backup code.
                    codeInput.setError("Введите 6 цифр или резервный код");
                }
        }
    }
}
