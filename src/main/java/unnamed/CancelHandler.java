/*
 * Handles a cancelled dialog in one of two hosts, chosen by the type byte. For type 0 it ends a
 * FilesActivity. For any other type it declines a pending control-consent request in a HostService
 * and refreshes that service's notification.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.DialogInterface;

import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.FilesActivity;
import ru.belmerix.connect.HostService;

public final class CancelHandler implements DialogInterface.OnCancelListener {

    public final byte type;
    public final ContextWrapper context;
    public final CompletableFuture future;

    public CancelHandler(ContextWrapper context, CompletableFuture future, byte type) {
        this.type = type;
        this.context = context;
        this.future = future;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.type) {
            case 0:
                FilesActivity filesActivity = (FilesActivity) this.context;
                // Completes the future before finishing, so whoever waits on it is released even
                // though the activity goes away.
                this.future.complete(null);
                filesActivity.finish();
                return;
            default:
                HostService hostService = (HostService) this.context;
                // Acts only if this future is still the service's pending consent request. A
                // cancel from a dialog whose request was already replaced or settled is ignored.
                if (hostService.consentFuture == this.future) {
                    // Clears the pending field and revokes control before completing with false,
                    // so code reacting to the completion sees the declined state.
                    hostService.consentFuture = null;
                    hostService.controlAllowed = false;
                    this.future.complete(Boolean.FALSE);
                    hostService.statusText = "Готов к подключению";
                    hostService.refreshNotification();
                    return;
                }
                return;
        }
    }
}
