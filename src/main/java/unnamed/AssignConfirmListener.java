/*
 * Built when the confirm dialog opens and holds the request id and username of that moment. On a
 * click it compares them with the activity's current values before sending an assign request.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** Assigning a personal ID to a device confirmed: sent unless the screen or account changed since. */
public final class AssignConfirmListener implements DialogInterface.OnClickListener {
    public final AccountActivity activity;
    public final int requestId;
    public final String username;
    public final String number;
    public final String device;

    public AssignConfirmListener(AccountActivity activity, int requestId, String username, String number, String device) {
        this.activity = activity;
        this.requestId = requestId;
        this.username = username;
        this.number = number;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A different request id, a null account or another username means the dialog no longer
        // matches the screen, and the click does nothing.
        if (requestId != activity.requestId || activity.account == null || !username.equals(activity.account.optString("username"))) return;
        try {
            // The request body is {id: number, device: device}.
            activity.runAccountRequest(new JSONObject().put("id", number).put("device", device));
        } catch (org.json.JSONException ignored) {
        }
    }
}
