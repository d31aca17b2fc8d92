/*
 * Handles a dialog click in one of two ways, chosen by kind. Kind 1 dismisses the dialog and
 * passes the clicked index to the ChoiceListener. Any other kind treats the target as an activity
 * and opens a mail compose screen with a fixed subject.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Kind 0: "write the request" of the account deletion notice opens a mail to be sent from the
 * account's address. Kind 1: a choice dialog's row closes it and goes to its ChoiceListener.
 */
public final class DeleteRequestListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public DeleteRequestListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            // The dialog is already dismissed when onChoice runs.
            dialog.dismiss();
            ((ChoiceListener) target).onChoice(which);
            return;
        }
        Activity activity = (Activity) target;
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:admin@shop.example"))
                    .putExtra(Intent.EXTRA_SUBJECT, "Удаление аккаунта"));
        } catch (RuntimeException e) {
            Toast.makeText(activity, "Нет приложения для отправки почты", Toast.LENGTH_LONG).show();
        }
    }
}
