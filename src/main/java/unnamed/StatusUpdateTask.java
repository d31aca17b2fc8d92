/*
 * Applies the reply to one account request on the UI thread, choosing by its content. A 401
 * returns to waiting for mail. An error or an incomplete reply shows a note and a retry button.
 * Otherwise the security or account view is drawn.
 */
package unnamed;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** On the UI thread, for the request it was started for: kind 0 shows the two-factor status reply, kind 1 the loaded account (or the login form when signed out). */
public final class StatusUpdateTask implements Runnable {
    public final AccountActivity activity;
    public final int requestId;
    public final JSONObject response;
    public final byte kind;

    public StatusUpdateTask(AccountActivity activity, int requestId, JSONObject response, byte kind) {
        this.activity = activity;
        this.requestId = requestId;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        AccountActivity a = activity;
        // Late replies are dropped: the activity must still be alive and requestId must match its
        // current request, so an older reply cannot overwrite a newer one.
        if (a.isFinishing() || a.isDestroyed() || requestId != a.requestId) return;
        if (response.optInt("http") == 401) {
            a.resumeAwaitingMail();
        } else if (response.has("error") || kind == 0 && !response.has("enabled")) {
            // A kind 0 reply without "enabled" counts as a failure and shows the server's error
            // text or a default.
            a.addNote(response.optString("error", "Не удалось загрузить кабинет. Проверьте подключение и повторите."));
            // Retry repeats the request for this kind through AccountTask4, using kind 12 for
            // security and 3 for the account.
            a.addButton(a.panel, "Повторить", true, new AccountTask4(a, kind == 0 ? (byte) 12 : (byte) 3));
        } else if (kind == 0) {
            a.showSecurity(response.optBoolean("enabled"));
        } else {
            a.showAccount(response);
        }
    }
}
