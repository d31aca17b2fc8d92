/*
 * A Runnable with two modes. Mode 0 runs an AccountCall on whatever thread executes it, then posts
 * a mode-1 copy carrying the JSON result to the activity's UI thread. Mode 1 applies that result
 * only if the activity is still alive and the request id is still current. It clears busy,
 * re-enables and undims the view, and then either shows the "error" text or passes the response to
 * onSuccess. A call that throws is turned into an error response, so a failed call still reaches
 * the UI step.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class ServerRequestRunnable implements Runnable {
    /**
     * 0 runs the call; 1 applies its result on the UI thread.
     */
    public final byte mode;
    public final AccountActivity activity;
    public final int requestId;
    public final View view;
    public final TextView statusText;
    public final Consumer onSuccess;
    /**
     * An AccountCall in mode 0 and a JSONObject in mode 1.
     */
    public final Object payload;

    public ServerRequestRunnable(AccountActivity activity, AccountCall action, int requestId, View view, TextView statusView, Consumer onSuccess) {
        mode = 0;
        this.activity = activity;
        this.payload = action;
        this.requestId = requestId;
        this.view = view;
        this.statusText = statusView;
        this.onSuccess = onSuccess;
    }

    public ServerRequestRunnable(AccountActivity activity, int requestId, View view, JSONObject result, TextView statusView, Consumer onSuccess) {
        mode = 1;
        this.activity = activity;
        this.requestId = requestId;
        this.view = view;
        this.payload = result;
        this.statusText = statusView;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AccountCall action = (AccountCall)payload;
                JSONObject result;

                try {
                    result = action.run();
                } catch (Exception e) {
                    result = new JSONObject();
                    try {
                        result.put("error", "Не удалось связаться с сервером. Проверьте интернет и повторите.");
                    } catch (JSONException ignored) {
                        // the key is a non-null literal, so this cannot fail
                    }
                }

                // The UI-side runnable keeps the original requestId, so the activity can tell
                // whether a newer request has replaced this one.
                activity.runOnUiThread(new ServerRequestRunnable(activity, this.requestId, this.view, result, this.statusText, this.onSuccess));
                return;
            default:
                JSONObject response = (JSONObject)payload;

                // The view is left untouched and busy stays set if the activity is finishing or
                // destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // ignore responses to requests that have since been superseded
                if (this.requestId != activity.requestId) {
                    return;
                }
                // The UI is restored before the outcome branches, so both an error and a success
                // leave the view usable.
                activity.busy = false;
                view.setEnabled(true);
                view.setAlpha(1.0f);
                // A response carrying an "error" key counts as a failure whatever else it holds,
                // and onSuccess is then not called.
                if (response.has("error")) {
                    String error = response.optString("error");
                    AccountActivity.setTextOrHide(statusText, error);
                    return;
                }
                onSuccess.accept(response);
        }
    }
}
