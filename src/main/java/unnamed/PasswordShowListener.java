/*
 * Wires the Connect button once the dialog is on screen, replacing the button's default handler so
 * the dialog stays open when the field is empty. A non-empty password leaves as a fresh char array
 * that completes the future, and only then is the dialog dismissed. The dismiss listener's null
 * completion then has no effect.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.MainActivity;

/**
 * The computer password dialog shown: its Connect button answers the session with the typed
 * password (an empty one is refused). With "save password" ticked a copy waits in
 * passwordChars until the connection succeeds; unticked, a stored password is forgotten.
 */
public final class PasswordShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final CompletableFuture future;
    public final AlertDialog dialog;
    public final EditText input;
    public final CheckBox saveBox;

    public PasswordShowListener(MainActivity activity, CompletableFuture future, AlertDialog dialog, EditText input, CheckBox saveBox) {
        this.activity = activity;
        this.future = future;
        this.dialog = dialog;
        this.input = input;
        this.saveBox = saveBox;
    }

    @Override
    public void onShow(DialogInterface d) {
        input.requestFocus();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            int length = input.length();
            if (length == 0) {
                input.setError(activity.localize("Пароль"));
                return;
            }
            // Copied straight from the Editable into a char array, so the password does not pass
            // through a String here.
            char[] password = new char[length];
            input.getText().getChars(0, length, password, 0);
            // Unticking removes any stored password for peerId before the connection is even
            // tried.
            if (!saveBox.isChecked()) {
                activity.passwordStore.removePassword(activity.peerId);
            }
            // The clone is kept apart from the array handed to the future, so clearing one does
            // not clear the other; with canSavePassword false nothing is kept.
            activity.passwordChars = saveBox.isChecked() && activity.canSavePassword ? password.clone() : null;
            future.complete(password);
            // Dismiss comes after complete, so the dismiss listener finds the future already done.
            dialog.dismiss();
        });
    }
}
