/*
 * Posts a checkout request with the given credentials on whatever thread calls run, then reports
 * the outcome on the UI thread through runOnUiThread. A valid response goes to PaymentRunnable
 * with the order id, status and full response. Any exception, including an error the server
 * reports, goes to AccountErrorUpdater, which gets the dialog's form controls and flags instead of
 * a response.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class CheckoutTask implements Runnable {
    public final AccountActivity activity;
    public final Credentials credentials;
    public final JSONObject params;
    public final String orderId;
    public final int amount;
    public final AlertDialog dialog;
    public final SharedPreferences prefs;
    public final String phone;
    public final String email;
    public final String comment;
    public final boolean[] flags;
    public final PromoCodeHelper callback;
    public final Spinner spinner;
    public final EditText input;
    public final CheckBox saveCheckBox;
    public final CheckBox rememberCheckBox;
    public final TextView messageView;

    public CheckoutTask(AccountActivity activity, Credentials credentials, JSONObject params,
                 String orderId, int amount, AlertDialog dialog, SharedPreferences prefs,
                 String phone, String email, String comment, boolean[] flags,
                 PromoCodeHelper callback, Spinner spinner, EditText input,
                 CheckBox saveCheckBox, CheckBox rememberCheckBox, TextView messageView) {
        this.activity = activity;
        this.credentials = credentials;
        this.params = params;
        this.orderId = orderId;
        this.amount = amount;
        this.dialog = dialog;
        this.prefs = prefs;
        this.phone = phone;
        this.email = email;
        this.comment = comment;
        this.flags = flags;
        this.callback = callback;
        this.spinner = spinner;
        this.input = input;
        this.saveCheckBox = saveCheckBox;
        this.rememberCheckBox = rememberCheckBox;
        this.messageView = messageView;
    }

    @Override
    public void run() {
        AccountActivity a = activity;
        JSONObject resp;
        try {
            resp = a.client.postForAccount(credentials, "checkout", params);
            // A response carrying an "error" key becomes an IOException whose message is the
            // server's error text, so it takes the failure path.
            if (resp.has("error"))
                throw new IOException(resp.optString("error"));

            // optLong gives 0 when "order" is missing or not numeric. That value fails the next
            // check and raises an "invalid order number" error.
            long dbId = resp.optLong("order");

            if (dbId < 1) {
                throw new IOException("Неверный номер заказа");
            } else {
                String status = resp.optString("status");
                FieldOps.requireNotNull(status);
                String url = resp.optString("checkout_url");

                // Only a "pending" status requires a checkout URL. For example, "pending" with an
                // empty URL fails with "payment page not received", while another status with an
                // empty URL proceeds.
                if (status.equals("pending") && url.isEmpty()) {
                    throw new IOException("Страница оплаты не получена");
                }

                // Whatever the status, any non-empty URL goes through validateUrl before the
                // payment runnable is built.
                if (!url.isEmpty()) {
                    FieldOps.validateUrl(url);
                }

                a.runOnUiThread(new PaymentRunnable(a, orderId, amount, credentials, dialog,
                    prefs, dbId, phone, email, comment, status, resp));
            }
        } catch (Exception e) {
            // Network, JSON and validation exceptions all end up here, on the UI thread.
            a.runOnUiThread(new AccountErrorUpdater(a, orderId, amount, credentials, dialog,
                flags, callback, spinner, input, saveCheckBox, rememberCheckBox,
                messageView, e));
        }
    }
}
