package unnamed;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/**
 * Mode 0 shows a load-failure note with a retry button; every other mode fetches the two-factor
 * status.
 */
public final class AccountTask implements Runnable
{
    public final byte mode;
    public final AccountActivity activity;
    public final int token;


    public AccountTask(AccountActivity accountActivity, int token, byte mode)
    {
        this.mode     = mode;
        this.activity = accountActivity;
        this.token    = token;
    }


    @Override
    public final void run()
    {
        JSONObject response;
        switch (this.mode)
        {
            case 0:
            {
                boolean stillCurrent = true;

                // Stale results are dropped when the activity is closing or a newer request has
                // replaced this token.
                if (activity.isFinishing() || activity.isDestroyed() || token != activity.requestId)
                {
                    stillCurrent = false;
                }
                if (stillCurrent)
                {
                    String msg = "Не удалось загрузить кабинет. Проверьте подключение и повторите.";
                    activity.addNote(msg);
                    AccountTask4 retry = new AccountTask4(activity, (byte)3);
                    activity.addButton(activity.panel, "Повторить", true, retry);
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
                    response = new JSONObject();
                }
                // The result is handed to the UI thread for the view update.
                activity.runOnUiThread(new StatusUpdateTask(activity, token, response, (byte)0));
                return;
            }
        }
    }
}
