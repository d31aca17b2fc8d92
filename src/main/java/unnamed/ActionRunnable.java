package unnamed;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.MainActivity;

/**
 * One runnable per task kind; state records which constructor ran, and run() casts the shared
 * fields to match it.
 */
public final class ActionRunnable implements Runnable {
    public final byte state;
    public final Activity context;
    public final Object argument;
    public final int requestCode;
    public final Object payload;

    public ActionRunnable(AccountActivity accountactivity, String arg, int requestCode, Credentials credentials) {
        this.state = 0;
        this.context = accountactivity;
        this.argument = arg;
        this.requestCode = requestCode;
        this.payload = credentials;
    }

    public ActionRunnable(AccountActivity activity, JSONObject request, int requestCode, String username) {
        this.state = 1;
        this.context = activity;
        this.payload = request;
        this.requestCode = requestCode;
        this.argument = username;

    }

    public ActionRunnable(MainActivity mainActivity, int requestCode, InputCommand callback, RelaySession relaySession) {
        this.state = 2;
        this.context = mainActivity;
        this.requestCode = requestCode;
        this.argument = callback;
        this.payload = relaySession;
    }

    @Override
    public final void run() {
        // The field types differ per case; each cast is only valid for the state its constructor
        // set.
        switch (state) {
            case 0:
                AccountActivity accountActivity = (AccountActivity) this.context;
                String arg = (String) this.argument;
                int requestCode = this.requestCode;
                Credentials credentials = (Credentials) this.payload;

                final int INITIAL_MODE = AccountActivity.INITIAL_MODE;
                boolean isCurrent = accountActivity.isCurrentRequest(
                        arg,
                        requestCode,
                        credentials
                );

                // Shows the toast only if the result still belongs to the current request, so
                // stale results stay silent.
                if (isCurrent) {
                    String text = "Не удалось проверить заказ. Новый платёж не создаётся.";
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(accountActivity, text, duration);
                    toast.show();
                }

                break;
            case 1:
                AccountActivity activity = (AccountActivity) this.context;
                JSONObject request = (JSONObject) this.payload;
                String username = (String) this.argument;

                try {
                    // The request runs on this thread, and both outcomes are handed back through
                    // runOnUiThread.
                    JSONObject status = activity.client.postWithOptionalToken(request, "number", true);
                    activity.runOnUiThread(new AccountTask5(activity, this.requestCode, username, status, request));
                } catch (Exception e) {
                    // Any failure, parsing included, is reported through AccountTask4 instead of a
                    // status.
                    activity.runOnUiThread(new AccountTask4(activity, (byte) 1));
                }

                break;
            // Covers state 2, the MainActivity constructor.
            default:
                MainActivity mainActivity = (MainActivity) this.context;
                InputCommand callback = (InputCommand) this.argument;
                RelaySession session = (RelaySession) this.payload;

                // Drops the result if the generation has changed since this task was created.
                if (this.requestCode == mainActivity.generation)
                    try {
                        callback.writeTo(session);
                    } catch (Exception e) {
                        // A callback failure is posted back tagged with the same session id.
                        mainActivity.postForGeneration(new CommandErrorToast(mainActivity, e, (byte) 0), this.requestCode);
                    }

        }
    }
}
