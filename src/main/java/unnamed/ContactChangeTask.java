/*
 * Makes one contact change on the server. On success, the task's result is the reply of a full
 * account state sync. A reply carrying an error is returned as is, and no sync runs. Kind 0 hands
 * deletion to a kind 1 AccountTask2. Any other kind builds the save body from the dialog's views
 * as they read when run is called.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** An address book change on the server, then the sync that brings the local list in step: kind 0 deletes the contact, kind 1 saves the dialog's contact. */
public final class ContactChangeTask implements AccountCall {
    public final AccountActivity activity;
    public final EditText idInput;
    public final EditText nameInput;
    public final CheckBox favorite;
    public final JSONObject contact;
    public final byte kind;

    public ContactChangeTask(AccountActivity activity, EditText idInput, EditText nameInput, CheckBox favorite, JSONObject contact, byte kind) {
        this.activity = activity;
        this.idInput = idInput;
        this.nameInput = nameInput;
        this.favorite = favorite;
        this.contact = contact;
        this.kind = kind;
    }

    @Override
    public JSONObject run() throws Exception {
        JSONObject reply;
        if (kind == 0) {
            reply = new AccountTask2(activity, contact, (byte) 1).run();
        } else {
            // The ID keeps digits only and the name is trimmed, so "123 456" is sent as "123456".
            JSONObject body = new JSONObject().put("id", idInput.getText().toString().replaceAll("[^0-9]", ""))
                    .put("name", nameInput.getText().toString().trim()).put("favorite", favorite.isChecked());
            // Editing an existing contact sends its revision, or 0 when that is absent. A new
            // contact sends none.
            if (contact != null) body.put("revision", contact.optInt("revision"));
            reply = activity.client.postWithOptionalToken(body, "contact", true);
        }
        return reply.has("error") ? reply : activity.client.syncAccountState();
    }
}
