/*
 * Handles a dialog button by kind. Kind 1 hands the dialog and pending future to CancelHandler, so
 * declining and cancelling end the consent the same way. Any other kind stores the search text on
 * MainActivity and redraws the list.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.MainActivity;

/**
 * Kind 1: "decline" in the phone's connection consent dialog, the same answer as cancelling it.
 * Kind 2: "find" in the saved computers' search dialog.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object value;
    public final byte kind;

    public DialogActionListener(Object owner, Object value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            new CancelHandler((ContextWrapper) owner, (CompletableFuture) value, (byte) 1).onCancel(dialog);
            return;
        }
        MainActivity activity = (MainActivity) owner;
        // The query is trimmed, so input made only of spaces becomes an empty query.
        activity.searchQuery = ((TextView) value).getText().toString().trim();
        activity.refreshPeerList();
    }
}
