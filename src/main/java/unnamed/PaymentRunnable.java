/*
 * Completes a payment request on the account activity, but only when the request is still the
 * current one and its dialog is still showing. It persists the pending order to preferences and
 * dismisses the dialog. When the status is "pending" and a checkout URL exists, it opens that URL
 * in a viewer. Finally it posts the activity's refresh task. Stale results and results whose
 * dialog has already closed are ignored entirely.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class PaymentRunnable implements Runnable {
    public final AccountActivity activity;

    public final String status;

    public final JSONObject data;

    public final int scopeId;

    public final String owner;

    public final Credentials listener;

    public final AlertDialog dialog;

    public final SharedPreferences prefs;

    public final long pendingId;

    public final String scope;

    public final String identity;

    public final String device;

    public PaymentRunnable(AccountActivity activity, String owner, int scopeId, Credentials listener, AlertDialog dialog, SharedPreferences prefs, long pendingId, String scope, String identity, String device, String status, JSONObject data) {
        this.activity = activity;
        this.owner = owner;
        this.scopeId = scopeId;
        this.listener = listener;
        this.dialog = dialog;
        this.prefs = prefs;
        this.pendingId = pendingId;
        this.scope = scope;
        this.identity = identity;
        this.device = device;
        this.status = status;
        this.data = data;
    }

    @Override
    public final void run() {
        String status = this.status;
        JSONObject data = this.data;
        int initialMode = AccountActivity.INITIAL_MODE;
        AccountActivity activity = this.activity;
        String owner = this.owner;
        if (activity.isCurrentRequest(owner, this.scopeId, this.listener)) {
            AlertDialog dialog = this.dialog;
            if (dialog.isShowing()) {
                // The order is written before any launch attempt, so it stays saved even when
                // opening checkout throws.
                this.prefs.edit().putLong("pending", this.pendingId).putString("owner", owner).putString("scope", this.scope).putString("identity", this.identity).putString("device", this.device).apply();
                dialog.dismiss();
                try {
                    if (status.equals("pending")) {
                        String checkoutUrl = data.optString("checkout_url");
                        // An empty URL launches nothing, but the refresh below still runs.
                        if (!checkoutUrl.isEmpty())
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FieldOps.normalizeUrl(checkoutUrl))));
                    }
                } catch (Exception exception) {
                    // Any exception from URL normalization or startActivity lands here and shows a
                    // toast instead of propagating.
                    Toast.makeText(activity, "Заказ сохранён. Откройте оплату повторно из кабинета.", Toast.LENGTH_LONG).show();
                }
                // Refresh is posted whether or not the checkout launch succeeded.
                activity.handler.post(activity.refreshTask);
            }
        }
    }
}
