/*
 * Serves both as the dialog's confirm handler and as the AccountCall that loadWithTask receives.
 * The click checks that the request id, user and account still match. run then sends the removal
 * and, unless the reply has an error, fetches fresh account state.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** "Remove from the list" confirmed: hides the device in the account (unless the screen moved on since the dialog opened) and reloads it. */
public final class RemoveDeviceListener implements DialogInterface.OnClickListener, AccountCall {
    public final AccountActivity activity;
    public final int requestId;
    public final String username;
    public final String key;

    public RemoveDeviceListener(AccountActivity activity, int requestId, String username, String key) {
        this.activity = activity;
        this.requestId = requestId;
        this.username = username;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A stale click, made after a newer request or on a different account, does nothing.
        if (requestId == activity.requestId && activity.account != null && username.equals(activity.account.optString("username"))) {
            activity.loadWithTask(this);
        }
    }

    @Override
    public JSONObject run() throws Exception {
        JSONObject reply = new AccountRequest(activity, username, key, (byte) 0).run();
        // An error reply is returned as is; otherwise the result of syncAccountState replaces the
        // removal reply.
        return reply.has("error") ? reply : activity.client.syncAccountState();
    }
}
