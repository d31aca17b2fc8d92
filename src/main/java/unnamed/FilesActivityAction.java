/*
 * Runs one of several file-browser actions on a FilesActivity, selected by the action byte fixed
 * at construction. One Runnable class can therefore be posted for status updates, list reloads,
 * parent navigation, file picking, transfer cancellation or closing the screen. Each run reads the
 * activity's fields at that moment, not values captured when the action was created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import ru.belmerix.connect.FilesActivity;

public final class FilesActivityAction implements Runnable {
    public final byte action;
    public final FilesActivity activity;

    public FilesActivityAction(FilesActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FilesActivity filesActivity = this.activity;
        switch (this.action) {
            case 0: {
                filesActivity.statusView.setText(filesActivity.localizer.translate("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043f\u043a\u0443"));
                return;
            }
            case 1: {
                filesActivity.loadFileList(filesActivity.pathInput.getText().toString());
                return;
            }
            case 2: {
                // Sets the status only while not connected; once connected, this action does
                // nothing.
                if (!filesActivity.connected) {
                    filesActivity.statusView.setText(filesActivity.localizer.translate("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435\u2026"));
                    return;
                }
                return;
            }
            case 3: {
                // The dialog may never have been shown, hence the null check before dismissing.
                Dialog dialog = filesActivity.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                filesActivity.statusView.setText(filesActivity.localizer.translate("\u0413\u043e\u0442\u043e\u0432"));
                return;
            }
            case 4: {
                String currentPath = filesActivity.currentPath;
                // Example: "C:\Users\docs\" becomes "C:/Users/docs/", loses its trailing slash to
                // give "C:/Users/docs", the last '/' sits at index 8, and the list reloads at
                // "C:/Users/".
                String path = currentPath.replace('\\', '/');
                // The length check keeps a lone "/", so the root stays "/" and reloads as itself
                // instead of becoming empty.
                while (path.endsWith("/") && path.length() > 1) {
                    path = path.substring(0, path.length() - 1);
                }
                int lastSlash = path.lastIndexOf(47);
                // With no slash at all, such as a bare "docs", the list reloads with an empty
                // path.
                filesActivity.loadFileList(lastSlash >= 0 ? path.substring(0, lastSlash + 1) : "");
                return;
            }
            case 5: {
                // Opens the system document picker for any openable file of any MIME type; the
                // result comes back to the activity under request code 501.
                if (filesActivity.ensureReady()) {
                    filesActivity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT").setType("*/*").addCategory("android.intent.category.OPENABLE"), 501);
                    return;
                }
                return;
            }
            case 6: {
                TransferSession transferSession = filesActivity.session;
                // compareAndSet lets only the first cancel through for a session, so repeated taps
                // start at most one cancel thread, and the work runs off the calling thread.
                if (transferSession != null && transferSession.ended.compareAndSet(false, true)) {
                    new Thread(new TaskDispatcher2(transferSession, (byte) 14), "BelmeRix-cancel-file").start();
                    return;
                }
                return;
            }
            // Any other code, above 6 or negative, closes the activity.
            default:
                filesActivity.finish();
                return;
        }
    }
}
