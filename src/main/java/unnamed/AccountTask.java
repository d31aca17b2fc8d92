/*
 * Runnable whose mode picks one of two steps for the account screen. Mode 0 adds a load-failure
 * note and a retry button to the activity's panel. Every other mode posts to two-factor-status
 * through the activity's client and passes the response, with this requestId, to a
 * StatusUpdateTask that runs on the UI thread.
 */
package unnamed;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class AccountTask implements Runnable
{
    public final byte mode;
    public final AccountActivity activity;
    /**
     * Tags the request this task belongs to; the default branch passes it on to StatusUpdateTask
     * so the UI step can be matched to its request.
     */
    public final int requestId;


    public AccountTask(AccountActivity accountActivity, int requestId, byte mode)
    {
        this.mode     = mode;
        this.activity = accountActivity;
        this.requestId = requestId;
    }


    @Override
    public final void run()
    {
        JSONObject response;
        switch (this.mode)
        {
            case 0:
            {
                // Stale results are dropped when the activity is closing or a newer request has
                // replaced this one.
                if (!activity.isFinishing() && !activity.isDestroyed() && requestId == activity.requestId)
                {
                    activity.addNote("Не удалось загрузить кабинет. Проверьте подключение и повторите.");
                    activity.addButton(activity.panel, "Повторить", true, new AccountTask4(activity, (byte)3));
                }
                return;
            }

            default:
            {
                try
                {
                    response = activity.client.postWithOptionalToken(new JSONObject(), "two-factor-status", true);
                }
                catch (Exception exception)
                {
                    // Any exception becomes an empty object, so the UI step still runs and simply
                    // receives no status fields.
                    response = new JSONObject();
                }
                activity.runOnUiThread(new StatusUpdateTask(activity, requestId, response, (byte)0));
                return;
            }
        }
    }
}
