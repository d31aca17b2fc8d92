/*
 * Asks the account API for the order with pendingId off the UI thread, then moves to the UI thread
 * either way. A good reply goes to AccountTask5 in mode 0 with the order JSON. Any failure goes to
 * ActionRunnable with the same user, request and credentials.
 */
package unnamed;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** "Buy" while an order is pending: the order is fetched and its payment page reopened instead of a new payment. */
public final class ProcessOrderTask implements Runnable {
    public final AccountActivity activity;
    public final Credentials credentials;
    public final long pendingId;
    public final String username;
    public final int requestId;

    public ProcessOrderTask(AccountActivity activity, Credentials credentials, long pendingId, String username, int requestId) {
        this.activity = activity;
        this.credentials = credentials;
        this.pendingId = pendingId;
        this.username = username;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        try {
            JSONObject order = activity.client.postForAccount(credentials, "order", new JSONObject().put("order", pendingId));
            // An error reply is thrown, so it takes the same fallback path as a network failure.
            if (order.has("error")) throw new java.io.IOException(order.optString("error"));
            activity.runOnUiThread(new AccountTask5(activity, username, requestId, credentials, order, (byte) 0));
        } catch (Exception e) {
            activity.runOnUiThread(new ActionRunnable(activity, username, requestId, credentials));
        }
    }
}
