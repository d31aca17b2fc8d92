/*
 * Handles a click in a device-assignment dialog. It reads the chosen device and the typed code,
 * then closes that dialog. It then opens a confirmation dialog whose positive button passes the
 * activity, request id, username, code and device id to AssignConfirmListener. The dialog to close
 * is reached through a one-element array, so it can be stored there after this listener has been
 * built.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import ru.belmerix.connect.AccountActivity;

public final class AssignDeviceClickListener implements View.OnClickListener {
    public final AccountActivity activity;
    public final Spinner deviceSpinner;
    public final String[] deviceIds;
    public final EditText codeInput;
    /**
     * Slot 0 must hold the dialog before the first accepted click; otherwise dismiss is called on
     * null and throws NullPointerException.
     */
    public final AlertDialog[] dialogHolder;
    public final int requestId;
    public final String username;

    public AssignDeviceClickListener(int requestId, EditText codeInput, Spinner deviceSpinner, String username, AccountActivity activity, AlertDialog[] dialogHolder, String[] deviceIds) {
        this.activity = activity;
        this.deviceSpinner = deviceSpinner;
        this.codeInput = codeInput;
        this.deviceIds = deviceIds;
        this.dialogHolder = dialogHolder;
        this.requestId = requestId;
        this.username = username;
    }

    @Override
    public final void onClick(View v) {
        // Spinner position 0 counts as no choice. A click then does nothing and leaves the dialog
        // open.
        if (deviceSpinner.getSelectedItemPosition() < 1) {
            return;
        }
        // Only digits are kept, so "12-34 5" becomes "12345". Input without digits gives an empty
        // code.
        String newCode = codeInput.getText().toString().replaceAll("[^0-9]", "");
        // deviceIds is indexed by spinner position, so its entries must line up with the spinner's
        // items, including the unused slot 0.
        String newDeviceId = deviceIds[deviceSpinner.getSelectedItemPosition()];

        dialogHolder[0].dismiss();
        new AlertDialog.Builder(activity)
                .setTitle("Проверьте устройство назначения")
                .setMessage(activity.describeAssignment(newCode, newDeviceId))
                .setPositiveButton("Назначить на это устройство", new AssignConfirmListener(activity, requestId, username, newCode, newDeviceId))
                .setNegativeButton("Отмена", null)
                .show();
    }
}
