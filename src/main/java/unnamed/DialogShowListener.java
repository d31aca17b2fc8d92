/*
 * Styles a document dialog with the account screen's palette when it appears.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import ru.belmerix.connect.AccountActivity;

/** A document dialog, once shown: its window and button take the screen's colours. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AccountActivity activity;
    public final AlertDialog dialog;

    public DialogShowListener(AccountActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        // The styling waits for onShow because the dialog's buttons exist only once it is shown,
        // and getButton returns null before then. The window is checked for null before use.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(activity.roundedBackground(activity.surfaceColor, 16));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.accentColor);
    }
}
