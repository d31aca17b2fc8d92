/*
 * Acts on the item picked in a saved computer's menu. Connecting and renaming hand off at once.
 * Toggling the favourite, removing the device and forgetting its password change state, then save
 * the peer store and redraw the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import ru.belmerix.connect.MainActivity;

/** A saved computer's menu: 0 connect, 1 favourite on/off, 2 rename, 3 remove, 4 forget the saved password. */
public final class DeviceMenuHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final SavedDevice device;
    public final byte kind;

    public DeviceMenuHandler(MainActivity activity, SavedDevice device, byte kind) {
        this.activity = activity;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity a = activity;
        AccountStore store = a.peerStore;
        if (which == 0) {
            a.connectTo(device);
            return;
        }
        // Renaming only opens an input filled with the current name; the change and its save come
        // from the Save button's listener.
        if (which == 2) {
            EditText input = new EditText(a);
            input.setSingleLine(true);
            input.setText(device.name);
            new AlertDialog.Builder(a).setTitle(a.localize("Переименовать")).setView(input)
                    .setPositiveButton(a.localize("Сохранить"), new DialogClickListener(a, device, input, (byte) 2))
                    .setNegativeButton(a.localize("Отмена"), null).show();
            return;
        }
        if (which == 1) {
            device.favorite = !device.favorite;
        } else if (which == 3) {
            ((java.util.List) store.secondary).remove(device);
        } else {
            // Index 4, and any index not handled above, forgets the device's saved password.
            a.passwordStore.removePassword(device.id);
        }
        // Saving and then refreshing run after each of the three changing choices, so the list
        // shows the new state.
        store.save();
        a.refreshPeerList();
    }
}
