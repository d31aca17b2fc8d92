/*
 * Captures the user, request id and credentials at the moment the dialog opened. Each call checks
 * them again through AccountActivity.isCurrentRequest, and false means the screen has moved on
 * since then.
 */
package unnamed;

import ru.belmerix.connect.AccountActivity;

/** The purchase dialog's check: the account screen still shows the request and account it was opened for. */
public final class PurchaseTask implements PurchaseCallback {
    public final AccountActivity activity;
    public final String username;
    public final int requestId;
    public final Credentials credentials;

    public PurchaseTask(AccountActivity activity, String username, int requestId, Credentials credentials) {
        this.activity = activity;
        this.username = username;
        this.requestId = requestId;
        this.credentials = credentials;
    }

    @Override
    public boolean getAsBoolean() {
        return activity.isCurrentRequest(username, requestId, credentials);
    }
}
