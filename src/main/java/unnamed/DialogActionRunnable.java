/*
 * Dismisses the first dialog in a shared array and then opens an account screen chosen by a byte
 * code. Codes 0, 1 and 2 each open one document by key and title, and any other code opens account
 * deletion.
 */
package unnamed;

import android.app.AlertDialog;

import ru.belmerix.connect.AccountActivity;

public final class DialogActionRunnable implements Runnable {
    public final byte action;

    public final AccountActivity activity;

    /**
     * Only element 0 is read, so the array must hold a dialog by the time run() executes.
     */
    public final AlertDialog[] dialogs;

    public DialogActionRunnable(AccountActivity activity, AlertDialog[] dialogs, byte action) {
        this.action = action;
        this.activity = activity;
        this.dialogs = dialogs;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                dialogs[0].dismiss();
                activity.showDocument("privacy", "Политика конфиденциальности");
                return;
            }
            case 1: {
                dialogs[0].dismiss();
                activity.showDocument("terms", "Правила использования");
                return;
            }
            case 2: {
                dialogs[0].dismiss();
                activity.showDocument("consent", "Согласие на обработку данных");
                return;
            }
            // Reached for every code outside 0 to 2, including negative byte values.
            default: {
                dialogs[0].dismiss();
                activity.showAccountDeletion();
                return;
            }
        }
    }
}
