/*
 * Handles one payment status response for a personal ID order shown in AccountActivity. It acts
 * only if the activity still treats this request as current and the stored pending id and owner
 * match. It then applies the state to the "personal-order" preferences. "fulfilled" clears the
 * order and reloads the account, five terminal states clear it and show a dialog, and any other
 * state posts the poll again after 5 seconds.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class PaymentStatusPoller implements Runnable {
   public final DispatchRunnable poll;
   public final PaymentStatus paymentStatus;
   public final long pendingId;
   public final Credentials credentials;
   public final String owner;
   public final int generation;
   public final SharedPreferences prefs;
   public final JSONObject response;

   public PaymentStatusPoller(DispatchRunnable poll, String owner, int generation, Credentials credentials, SharedPreferences prefs, long pendingId, PaymentStatus paymentStatus, JSONObject response) {
      this.poll = poll;
      this.paymentStatus = paymentStatus;
      this.pendingId = pendingId;
      this.credentials = credentials;
      this.owner = owner;
      this.generation = generation;
      this.prefs = prefs;
      this.response = response;
   }

   @Override
   public final void run() {
        DispatchRunnable dispatch = poll;
        AccountActivity activity = (AccountActivity)dispatch.target;
        String state = paymentStatus.state;
        String ownerName = owner;
        // Stops silently when the owner, generation or credentials no longer match the activity's
        // current request, so a stale response changes nothing.
        if (activity.isCurrentRequest(ownerName, generation, credentials)) {
           SharedPreferences ownerPrefs = prefs;
           // A missing pending key reads as 0, so it matches only a pendingId of 0.
           if (ownerPrefs.getLong("pending", 0L) == pendingId && ownerName.equals(ownerPrefs.getString("owner", ""))) {
              String prefsName = "personal-order";
              SharedPreferences orderPrefs = activity.getSharedPreferences(prefsName, 0);
              String identityKey = "identity";
              String identity = orderPrefs.getString(identityKey, "");
              // An empty stored identity accepts any response; otherwise the identity in the
              // response must match it.
              if (identity.isEmpty() || identity.equals(response.optString(identityKey))) {
                 // The status write and the toast happen only on the first "paid" response.
                 // Because "paid" is not a terminal state, polling still continues below.
                 if (state.equals("paid") && !orderPrefs.getString("status", "").equals(state)) {
                    orderPrefs.edit().putString("status", state).apply();
                    Toast.makeText(activity, "Оплата подтверждена. Закрепляем ID за аккаунтом.", Toast.LENGTH_LONG).show();
                 }

                 if (state.equals("fulfilled")) {
                    // Removing these six keys ends the order before loadAccount refreshes the
                    // account.
                    orderPrefs.edit().remove("pending").remove("scope").remove("request").remove("identity").remove("device").remove("status").apply();
                    activity.loadAccount();
                    Toast.makeText(activity, response.optBoolean("free") ? "ID получен бесплатно по промокоду и закреплён за аккаунтом." : "ID оплачен и закреплён за аккаунтом. Устройство применит его при подключении.", Toast.LENGTH_LONG).show();
                 } else if (!state.equals("refund_required") && !state.equals("refunded") && !state.equals("expired") && !state.equals("canceled") && !state.equals("test_succeeded")) {
                    // still in progress: poll again while the activity is resumed
                    if (activity.resumed) {
                       // Example: a "pending" state posts this same runnable again 5000 ms later,
                       // but only while the activity is resumed.
                       activity.handler.postDelayed(dispatch, 5000L);
                    }
                 } else {
                    SharedPreferences.Editor editor = orderPrefs.edit().remove("pending").remove("scope").remove("request").remove("identity").remove("device").remove("status");
                    // This read happens before apply, so the stored scope is still available even
                    // though the editor removes that key.
                    String scope = orderPrefs.getString("scope", "");
                    // The key named by scope is also dropped, except on refund_required, which
                    // keeps it.
                    if (!state.equals("refund_required") && !scope.isEmpty()) {
                       editor.remove(scope);
                    }

                    editor.apply();
                    activity.loadAccount();
                    // The only terminal state left for the final else is refund_required, which
                    // gets the contact message.
                    String message;
                    if (state.equals("expired")) {
                       message = "Время оплаты заказа истекло";
                    } else if (state.equals("canceled")) {
                       message = "Платёж отменён";
                    } else if (state.equals("refunded")) {
                       message = "Возврат подтверждён. ID по этому заказу не выдан.";
                    } else if (state.equals("test_succeeded")) {
                       message = "Тестовая оплата прошла. Персональный ID не выдаётся.";
                    } else {
                       message = "Оплата получена, но ID не выдан. Для возврата по заказу обратитесь на admin@shop.example";
                    }

                    (new AlertDialog.Builder(activity)).setMessage(message).setPositiveButton("OK", null).show();
                 }
              }
           }
        }
   }
}
