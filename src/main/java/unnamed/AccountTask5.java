/*
 * Runnable that carries up to five values and an int, and picks one account or promo action by its
 * kind byte when run. The typed constructors fix the kind: 1 for a transfer reply shown on an
 * AccountActivity, 4 for a promo quote result. The two generic constructors take any kind. Kind 3
 * makes a blocking server request and posts its outcome back with runOnUiThread, either as a new
 * kind-4 task or as a GenerationTask. Kinds 0, 1 and 4 each check that their request is still
 * current before touching the UI.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class AccountTask5 implements Runnable {
    /**
     * Selects the branch in run; the object fields hold differently typed values for each kind and
     * are cast back there.
     */
    public final byte kind;
    public final Object target;
    public final Object text;
    public final Object extra;
    /**
     * Counter captured when the task was built; kinds 0, 1 and 4 compare it with the owner's
     * current value to drop stale results, and kind 2 passes it on to the dispatcher.
     */
    public final int code;
    public final Object json;

    /**
     * Kind 1: the username the request was made for, the server response and the assignment being
     * transferred.
     */
    public AccountTask5(AccountActivity accountActivity, int i, String username, JSONObject response, JSONObject assignment) {
        this.kind = (byte) 1;
        this.target = accountActivity;
        this.code = i;
        this.text = username;
        this.json = response;
        this.extra = assignment;
    }

    /**
     * Generic constructor; it differs from the next one only in parameter order, and the caller
     * chooses the kind.
     */
    public AccountTask5(Object target, Object text, Object extra, Object json, int i, byte kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
        this.extra = extra;
        this.json = json;
        this.code = i;
    }

    public AccountTask5(Object target, String text, int i, Object extra, Object json, byte kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
        this.code = i;
        this.extra = extra;
        this.json = json;
    }

    /**
     * Kind 4: a quote already accepted for this number and device, with the change counter from
     * when it was requested.
     */
    public AccountTask5(PromoCodeHelper promoCodeHelper, int i, String number, String device, JSONObject quote) {
        this.kind = (byte) 4;
        this.target = promoCodeHelper;
        this.code = i;
        this.text = number;
        this.extra = device;
        this.json = quote;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        int i = this.code;
        Object json = this.json;
        Object extra = this.extra;
        Object text = this.text;
        Object target = this.target;
        switch (b) {
            case (byte) 0:
                AccountActivity accountActivity = (AccountActivity) target;
                String requestKey = (String) text;
                Credentials accountHandle = (Credentials) extra;
                JSONObject order = (JSONObject) json;
                int i2 = AccountActivity.INITIAL_MODE;
                // A superseded or stale checkout result is dropped silently.
                if (accountActivity.isCurrentRequest(requestKey, i, accountHandle)) {
                    try {
                        String checkoutUrl = order.optString("checkout_url");
                        // Without a checkout_url no page is opened, but the account is still
                        // refreshed.
                        if (!checkoutUrl.isEmpty()) {
                            accountActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FieldOps.normalizeUrl(checkoutUrl))));
                        }
                        accountActivity.handler.post(accountActivity.refreshTask);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(accountActivity, "Не удалось открыть страницу оплаты. Заказ сохранён.", 1).show();
                        return;
                    }
                }
                return;
            case (byte) 1:
                AccountActivity ownerActivity = (AccountActivity) target;
                String username = (String) text;
                JSONObject response = (JSONObject) json;
                JSONObject assignment = (JSONObject) extra;
                // The reply is ignored once the activity is finishing or destroyed, or when a
                // newer request has replaced it.
                if (!ownerActivity.isFinishing() && !ownerActivity.isDestroyed() && i == ownerActivity.requestId) {
                    JSONObject account = ownerActivity.account;
                    // It is also ignored if the loaded account now has a different username.
                    if (account != null && username.equals(account.optString("username"))) {
                        AlertDialog.Builder builder;
                        // When the server asks for confirmation, the dialog shows the assignment
                        // description followed by the server's error text, and its positive button
                        // hands assignment and response to DialogClickListener kind 0.
                        if (response.optBoolean("confirmation_required")) {
                            builder = new AlertDialog.Builder(ownerActivity).setTitle("Перенос ID").setMessage(new StringBuilder().append(ownerActivity.describeAssignment(assignment.optString("id"), assignment.optString("device"))).append("\n\n").append(response.optString("error")).toString()).setPositiveButton("Перенести", new DialogClickListener(ownerActivity, assignment, response, (byte) 0)).setNegativeButton("Отмена", null);
                        } else {
                            // With neither a confirmation request nor an error, the account is
                            // reloaded and no dialog is shown.
                            if (!response.has("error")) {
                                ownerActivity.loadAccount();
                                return;
                            }
                            builder = new AlertDialog.Builder(ownerActivity).setMessage(response.optString("error")).setPositiveButton("OK", null);
                        }
                        builder.show();
                    }
                }
                return;
            case (byte) 2:
                // Kind 2 unpacks a Pair of an Integer and a StatusCode and forwards it, with the
                // response, the error and the code, to the session's dispatcher.
                SessionHolder sessionHolder = (SessionHolder) target;
                Pair pair = (Pair) text;
                ResponseData responseData = (ResponseData) extra;
                ErrorInfo errorInfo = (ErrorInfo) json;
                sessionHolder.session.dispatcher.dispatch((Integer) pair.first, (StatusCode) pair.second, responseData, errorInfo, i);
                return;
            case (byte) 3:
                PromoCodeHelper promoCodeHelper = (PromoCodeHelper) target;
                String number = (String) text;
                String device = (String) extra;
                String promoCode = (String) json;
                Activity activity = promoCodeHelper.activity;
                try {
                    ApiSession callback = promoCodeHelper.apiSession;
                    JSONObject request = new JSONObject().put("number", number).put("device", device).put("promo_code", promoCode);
                    AccountActivity callbackActivity = (AccountActivity) callback.owner;
                    Credentials handle = (Credentials) callback.handle;
                    int i4 = AccountActivity.INITIAL_MODE;
                    // Blocking POST to promo-quote, using the credentials held by the callback.
                    JSONObject quote = callbackActivity.client.postForAccount(handle, "promo-quote", request);
                    if (quote.has("error")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        throw new IOException(stringBuilder.append(quote.optString("error")).toString());
                    } else if (quote.optBoolean("valid") && quote.optLong("price_kopecks", -1) == 0 && "RUB".equals(quote.optString("currency")) && number.equals(quote.optString("number")) && device.equals(quote.optString("device"))) {
                        // Returning the quote as kind 4 with the same counter lets the UI side
                        // detect input that changed during the request.
                        activity.runOnUiThread(new AccountTask5(promoCodeHelper, i, number, device, quote));
                        return;
                    } else {
                        StringBuilder messageBuilder = new StringBuilder();
                        throw new IOException(messageBuilder.append("Не удалось проверить стоимость и устройство промокода.").toString());
                    }
                } catch (Exception e) {
                    // Server errors and rejected quotes both arrive here as exceptions and are
                    // reported through GenerationTask kind 8.
                    activity.runOnUiThread(new GenerationTask((byte) 8, i, promoCodeHelper, e));
                    return;
                }
            case (byte) 4:
                PromoCodeHelper quoteHelper = (PromoCodeHelper) target;
                String quotedNumber = (String) text;
                String quotedDevice = (String) extra;
                JSONObject quoteResult = (JSONObject) json;
                // Nothing happens unless purchaseCallback still reports true and the dialog is
                // showing.
                if (quoteHelper.purchaseCallback.getAsBoolean() && quoteHelper.dialog.isShowing()) {
                    // busy is cleared even when the quote turns out stale, and updateButtons runs
                    // in both cases.
                    quoteHelper.busy = false;
                    // Apply the quote only if the input has not changed since the request was sent
                    if (i == quoteHelper.changeCount && quotedNumber.equals(quoteHelper.accountInput.getText().toString().replaceAll("[^0-9]", "")) && quotedDevice.equals(quoteHelper.getSelectedOption())) {
                        // Stores the server's promo code together with the number and device it
                        // was quoted for.
                        quoteHelper.resolvedPromo = quoteResult.optString("promo_code");
                        quoteHelper.lastServiceId = quotedNumber;
                        quoteHelper.lastDeviceId = quotedDevice;
                        quoteHelper.titleView.setText("Персональный ID · 0 ₽");
                        quoteHelper.hintView.setText("Промокод применён. Стоимость — 0 ₽. Активация будет использована при получении ID.");
                    }
                    quoteHelper.updateButtons();
                }
                return;
            default:
                // Any other kind passes its fields, cast, to an external static method.
                com.my.target.u2.f((com.my.target.x3) target, (String) text, i, (com.my.target.c1) extra, (com.my.target.p3) json);
                return;
        }
    }
}
