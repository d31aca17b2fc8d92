/*
 * Starts an upload of a picked content URI into the activity's current folder when the dialog's
 * button is clicked. The typed name and the folder are read on the UI thread. The activity and the
 * session are then both marked as transferring, the screen is kept on and the service notification
 * is refreshed. A named background thread opens the stream and calls startUpload. A failure there
 * ends the transfer with the exception message, or with a fixed text when the message is null.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;

import ru.belmerix.connect.FileService;
import ru.belmerix.connect.FilesActivity;

/** Sends the picked file (uri, size) into the open folder under the name typed in input. */
public final class UploadConfirmListener implements DialogInterface.OnClickListener {
    public final FilesActivity activity;
    public final EditText input;
    public final Uri uri;
    public final long size;

    public UploadConfirmListener(FilesActivity activity, EditText input, Uri uri, long size) {
        this.activity = activity;
        this.input = input;
        this.uri = uri;
        this.size = size;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilesActivity a = activity;
        TransferSession session = a.session;
        // When ensureReady reports false, nothing is marked or started.
        if (!a.ensureReady()) return;
        // Name and folder are captured here on the UI thread, so the background thread uses the
        // values as they were at the click.
        String name = input.getText().toString().trim();
        String folder = a.currentPath;
        // Both flags are set before the thread starts, so the catch below sees
        // session.transferring as true unless something clears it first.
        a.transferring = true;
        session.transferring = true;
        a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        a.statusView.setText(a.localizer.translate("Передача…"));
        FileService.refreshNotification(session.context);
        new Thread(() -> {
            try {
                session.transfers.startUpload(folder, name, size, session.context.getContentResolver().openInputStream(uri));
            } catch (Exception e) {
                // A failure is reported only while the session flag is still set, so nothing is
                // reported once it has been cleared; a null message falls back to the fixed text.
                if (session.transferring) session.finishTransfer(e.getMessage() == null ? "Не удалось передать файл" : e.getMessage(), false);
            }
        }, "BelmeRix-upload").start();
    }
}
