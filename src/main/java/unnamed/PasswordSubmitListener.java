/*
 * Click handler whose kind 0 path handles a password dialog. It validates the field, copies the
 * text into a char array and clears the field. It then updates the password remembered on the
 * activity and in the store, completes the waiting future with the array and dismisses the dialog.
 * Any other kind passes the five held objects and the clicked view to zy0.b. The fields are typed
 * Object so that both uses fit one class, and each cast throws ClassCastException if kind and
 * objects do not match.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.MainActivity;

import yads.nw;
import yads.z72;
import yads.zy0;

public final class PasswordSubmitListener implements View.OnClickListener {

    public final Object activity;
    public final Object passwordField;
    public final Object checkBox;
    public final Object future;
    public final Object dialog;
    public final byte kind;

    public PasswordSubmitListener(Object activity, Object passwordField,
            Object checkBox, Object future, Object dialog, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.passwordField = passwordField;
        this.checkBox = checkBox;
        this.future = future;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                zy0.b((z72) activity, (nw) passwordField,
                        (zy0) checkBox, (View) future, (List) dialog, view);
                return;
            case 0:
                MainActivity mainActivity = (MainActivity) activity;
                EditText password = (EditText) passwordField;
                CheckBox savePassword = (CheckBox) checkBox;
                CompletableFuture<char[]> passwordFuture =
                        (CompletableFuture<char[]>) future;
                AlertDialog alertDialog = (AlertDialog) dialog;
                // An empty field shows a localized error and returns, leaving the dialog open and
                // the future incomplete.
                if (password.length() == 0) {
                    password.setError(mainActivity.localize("Введите пароль"));
                    return;
                }
                // A char array, unlike a String, can be overwritten with zeros after use, which
                // the code below does.
                char[] chars = new char[password.length()];
                password.getText()
                        .getChars(0, password.length(), chars, 0);
                // Clears the visible widget once its characters have been copied out.
                password.setText("");
                // Wipe the previously remembered password before replacing it
                if (mainActivity.passwordChars != null) {
                    Arrays.fill(mainActivity.passwordChars, '\000');
                }
                // Saving keeps a clone, so zeroing chars after a failed complete leaves the
                // remembered copy intact.
                mainActivity.passwordChars =
                        savePassword.isChecked() ? chars.clone() : null;
                // When saving is unchecked, any stored password for this peer is also deleted.
                if (!savePassword.isChecked()) {
                    mainActivity.passwordStore.removePassword(mainActivity.peerId);
                }
                // complete returns false if the future was already done; that array then has no
                // receiver and is zeroed. On success, the future's consumer holds the array.
                if (!passwordFuture.complete(chars)) {
                    Arrays.fill(chars, '\000');
                }
                alertDialog.dismiss();
        }
    }
}
