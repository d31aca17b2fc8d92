/*
 * Runs one account-screen action per kind on an item JSON object: copying an ID, confirming a
 * device's removal, opening the connection screen for a contact, or building the ID assignment
 * dialog. Kinds 0 and 5 share code, as do kinds 1 and 6. Kind 3 and every unlisted kind fall
 * through to the dialog branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.MainActivity;

/**
 * The account screen's per-item buttons. Kinds 0/5: copy a device's ID; 1/6: remove a device from
 * the list; 2: connect to a contact; 3: assign or move a personal ID; 4: copy a personal ID.
 */
public final class DeviceActionListener implements Runnable {
    public final AccountActivity activity;
    public final JSONObject item;
    public final byte kind;

    public DeviceActionListener(AccountActivity activity, JSONObject item, byte kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        AccountActivity a = activity;
        switch (kind) {
            case 0:
            case 5:
                a.copyId(item.optString("current"));
                return;
            case 1:
            case 6:
                a.confirmHideDevice(item);
                return;
            case 2:
                // CLEAR_TOP removes whatever sits above an existing MainActivity in the task. The
                // peer ID goes along in the extra, and this screen then finishes.
                a.startActivity(new Intent(a, MainActivity.class).putExtra("ru.belmerix.ACCOUNT_PEER", item.optString("id"))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                a.finish();
                return;
            case 4:
                a.copyId(item.optString("id"));
                return;
            default: {
                JSONArray devices = a.account.optJSONArray("devices");
                // A missing devices array counts as zero devices, which leaves only the
                // placeholder entry.
                int count = devices == null ? 0 : devices.length();
                // Slot 0 is the placeholder with an empty key, so labels and keys line up with the
                // spinner's positions. With two devices the arrays hold three entries, and
                // position 2 picks the second device.
                String[] labels = new String[count + 1];
                String[] keys = new String[count + 1];
                labels[0] = "Выберите устройство";
                keys[0] = "";
                for (int i = 0; i < count; i++) {
                    JSONObject device = devices.optJSONObject(i);
                    // A null entry still takes a slot, with an empty label and key, so later
                    // positions stay aligned.
                    labels[i + 1] = device == null ? "" : a.describeDevice(device);
                    keys[i + 1] = device == null ? "" : device.optString("key");
                }
                LinearLayout layout = a.newVerticalLayout();
                layout.setPadding(a.dp(20), a.dp(8), a.dp(20), a.dp(12));
                EditText number = a.addInputField(layout, "ID", item.optString("id"), false);
                // The ID is shown but locked, so the device is the only choice in the dialog.
                number.setEnabled(false);
                Spinner spinner = new Spinner(a);
                spinner.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, labels));
                layout.addView(spinner);
                // A one-element array lets the click listener reach the dialog, which exists only
                // after create.
                AlertDialog[] holder = new AlertDialog[1];
                // An item with an empty device gets the assign title; otherwise it gets the move
                // title.
                holder[0] = new AlertDialog.Builder(a).setTitle(item.optString("device").isEmpty() ? "Назначить ID" : "Перенести ID")
                        .setView(layout).setPositiveButton("Далее", null).setNegativeButton("Отмена", null).create();
                holder[0].show();
                // getButton works only after show, and setting the listener here replaces the
                // default handler, so a click no longer closes the dialog by itself.
                holder[0].getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new AssignDeviceClickListener(a.requestId, number, spinner, a.account.optString("username"), a, holder, keys));
            }
        }
    }
}
