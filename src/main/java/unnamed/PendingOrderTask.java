/*
 * Posts the pending order's id to the account API and raises an error reply as an exception. A
 * successful reply and its status go to PaymentStatusPoller on the UI thread. poll supplies the
 * activity and is also the runnable that is re-posted on failure, so polling repeats until a reply
 * arrives.
 */
package unnamed;

import android.content.SharedPreferences;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** One payment status poll of the pending order, on the worker; the reply is applied on the UI thread, a failure polls again later. */
public final class PendingOrderTask implements Runnable {
    public final DispatchRunnable poll;
    public final long pendingId;
    public final Credentials credentials;
    public final String username;
    public final int requestId;
    public final SharedPreferences prefs;

    public PendingOrderTask(DispatchRunnable poll, long pendingId, Credentials credentials, String username, int requestId, SharedPreferences prefs) {
        this.poll = poll;
        this.pendingId = pendingId;
        this.credentials = credentials;
        this.username = username;
        this.requestId = requestId;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        AccountActivity activity = (AccountActivity) poll.target;
        try {
            JSONObject reply = activity.client.postForAccount(credentials, "order", new JSONObject().put("order", pendingId));
            // An error field counts as a failure, so it takes the retry path below instead of
            // reaching the poller.
            if (reply.has("error")) throw new java.io.IOException(reply.optString("error"));
            activity.runOnUiThread(new PaymentStatusPoller(poll, username, requestId, credentials, prefs, pendingId, new PaymentStatus(reply.optString("status")), reply));
        } catch (Exception e) {
            // Any exception, from the network or from JSON, schedules poll again after 5 seconds
            // through the activity's handler; the shown code sets no retry limit.
            activity.handler.postDelayed(poll, 5000L);
        }
    }
}
