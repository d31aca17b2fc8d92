/*
 * Runnable that, after a failed order request, puts the dialog back into an editable state and
 * shows the error. It acts only when the activity still reports this name, id and form data as the
 * current request and the dialog is still showing. A failure that arrives after the request was
 * replaced or the dialog closed therefore changes nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

public final class AccountErrorUpdater implements Runnable {
    public final AccountActivity activity;
    public final String accountName;
    public final int accountId;
    public final Credentials formData;
    public final AlertDialog dialog;
    /**
     * One-element array, so clearing index 0 is visible to every holder of the same array.
     */
    public final boolean[] inProgressFlags;
    public final PromoCodeHelper formHolder;
    public final Spinner typeSpinner;
    public final EditText nameField;
    public final CheckBox primaryCheckBox;
    public final CheckBox secondaryCheckBox;
    public final TextView messageView;
    public final Exception failure;
    public AccountErrorUpdater(AccountActivity ctx, String login, int type, Credentials data, AlertDialog dialog, boolean[] pending, PromoCodeHelper promoCodeHelper, Spinner spinner, EditText editText3, CheckBox checkBox, CheckBox checkBox2, TextView textView, Exception exc) {
        this.activity = ctx;
        this.accountName = login;
        this.accountId = type;
        this.formData = data;
        this.dialog = dialog;
        this.inProgressFlags = pending;
        this.formHolder = promoCodeHelper;
        this.typeSpinner = spinner;
        this.nameField = editText3;
        this.primaryCheckBox = checkBox;
        this.secondaryCheckBox = checkBox2;
        this.messageView = textView;
        this.failure = exc;
    }

    @Override
    public final void run() {
        if (activity.isCurrentRequest(accountName, accountId, formData) && dialog.isShowing()) {
            inProgressFlags[0] = false;
            // The busy flag is cleared before updateButtons so the buttons are recomputed for the
            // idle state.
            formHolder.busy = false;
            formHolder.promoInput.setEnabled(true);
            formHolder.updateButtons();
            typeSpinner.setEnabled(true);
            nameField.setEnabled(true);
            primaryCheckBox.setEnabled(true);
            secondaryCheckBox.setEnabled(true);
            // The positive button is enabled only when the spinner's selection is past position 0;
            // with position 0 selected it stays disabled.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(typeSpinner.getSelectedItemPosition() > 0);
            // Uses a fixed order-failure text when the exception carries no message.
            DialogHelper.showError(activity, messageView, failure.getMessage() == null ? "Не удалось создать заказ. Повторите позже." : failure.getMessage());
        }
    }
}
