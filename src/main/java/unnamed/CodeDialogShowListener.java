/*
 * Once the dialog is shown, takes over its positive button so that a click completes the shared
 * future with the trimmed code and closes the dialog. An empty entry only marks the field with an
 * error and leaves both the dialog and the future pending.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.concurrent.CompletableFuture;

/** The confirmation code dialog, once shown: "continue" answers the future with the typed code, an empty code keeps it open. */
public final class CodeDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText codeInput;
    public final CompletableFuture future;

    public CodeDialogShowListener(AlertDialog dialog, EditText codeInput, CompletableFuture future) {
        this.dialog = dialog;
        this.codeInput = codeInput;
        this.future = future;
    }

    @Override
    public void onShow(DialogInterface d) {
        codeInput.requestFocus();
        // The listener is attached after show and replaces the button's default handler, so a
        // click no longer dismisses the dialog by itself and invalid input keeps it open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String code = codeInput.getText().toString().trim();
            if (code.isEmpty()) {
                codeInput.setError("Введите код");
                return;
            }
            future.complete(code);
            dialog.dismiss();
        });
    }
}
