/*
 * Click handler for the order dialog's confirm button that runs a chain of checks, each of which
 * stops with a message on failure: request still current, device chosen, number format, both
 * checkboxes, and legal-document versions. It then reuses or creates a persisted request key,
 * builds the JSON payload, locks the dialog controls and hands the payload to CheckoutTask on the
 * activity executor. The one-element orderSent array acts as a mutable flag shared with
 * CheckoutTask, so a second click is ignored once a submission starts.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class OrderSubmitListener implements View.OnClickListener
{
    public final AccountActivity activity;
    public final boolean[] orderSent;
    public final PromoCodeHelper promoPanel;
    public final String accountId;
    public final int accountIndex;
    public final Credentials session;
    public final AlertDialog dialog;
    public final Spinner deviceSpinner;
    public final TextView statusView;
    public final EditText numberInput;
    public final CheckBox offerCheckBox;
    public final CheckBox consentCheckBox;
    public final String[] deviceIds;
    public final SharedPreferences prefs;

    public OrderSubmitListener(AccountActivity activity, boolean[] orderSent, PromoCodeHelper promoPanel, String accountId, int accountIndex, Credentials session, AlertDialog dialog, Spinner deviceSpinner, TextView statusView, EditText numberInput, CheckBox offerCheckBox, CheckBox consentCheckBox, String[] deviceIds, SharedPreferences prefs)
    {
        this.activity = activity;
        this.orderSent = orderSent;
        this.promoPanel = promoPanel;
        this.accountId = accountId;
        this.accountIndex = accountIndex;
        this.session = session;
        this.dialog = dialog;
        this.deviceSpinner = deviceSpinner;
        this.statusView = statusView;
        this.numberInput = numberInput;
        this.offerCheckBox = offerCheckBox;
        this.consentCheckBox = consentCheckBox;
        this.deviceIds = deviceIds;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v)
    {
        // Ignores the click while an order is already underway or the promo panel reports busy.
        if (orderSent[0] || promoPanel.busy) return;
        // If the activity no longer reports this account, index and session as current, the dialog
        // is closed instead of submitting.
        if (!activity.isCurrentRequest(accountId, accountIndex, session))
        {
            dialog.dismiss();
            return;
        }
        // Position 0 counts as no device; -1, meaning no selection, also fails this check.
        if (deviceSpinner.getSelectedItemPosition() < 1)
        {
            DialogHelper.showError(activity, statusView, "Этот телефон ещё не выбран. Обновите кабинет или выберите другое своё устройство.");
            return;
        }

        // Keeps digits only, so "1212 1241" becomes "12121241"; all-letter input becomes "" and
        // fails the format check below.
        String number = numberInput.getText().toString().replaceAll("[^0-9]", "");
        String numberError;
        // Requires 8 to 16 digits with a non-zero first digit.
        if (number != null && number.matches("[1-9][0-9]{7,15}"))
        {
            numberError = IdNumberRules.isSimpleCombination(number)
                    ? "Этот ID целиком состоит из простой комбинации и пока недоступен: одинаковых цифр, полных повторов или последовательности. Например, можно выбрать 12121241, если он свободен."
                    : "";
        }
        else
        {
            numberError = "Введите от 8 до 16 цифр без начального нуля. Например, 12121241. Доступность номера проверим отдельно.";
        }
        // An empty message means the number passed both checks.
        if (!numberError.isEmpty())
        {
            DialogHelper.showError(activity, statusView, numberError);
            return;
        }
        if (!offerCheckBox.isChecked() || !consentCheckBox.isChecked())
        {
            DialogHelper.showError(activity, statusView, "Подтвердите условия услуги и обработку данных заказа.");
            return;
        }
        try
        {
            // Line endings are normalised to LF before hashing, so the same text gives the same
            // digest whether stored with CRLF or LF. Both digests must match the versions on the
            // account, and they are sent with the payload.
            String offVer = CollectionUtil.digest(LegalDocs.read(activity, "id-offer").replace("\r\n", "\n"));
            String consentVer = CollectionUtil.digest(LegalDocs.read(activity, "order-consent").replace("\r\n", "\n"));
            if (!offVer.equals(activity.account.optString("offer_version")) || !consentVer.equals(activity.account.optString("order_consent_version")))
            {
                statusView.setText("Документы услуги изменились. Обновите РуЭкран перед оплатой.");
                return;
            }
            // deviceIds is indexed by spinner position, so its entry 0 pairs with the placeholder
            // row.
            String deviceId = deviceIds[deviceSpinner.getSelectedItemPosition()];
            String promoCode = promoPanel.resolvePromo(number, deviceId);
            // The request key is stored per order so that a repeated attempt reuses the same key
            String key = "request.".concat(CollectionUtil.digest(accountId + "\n" + number + "\n" + deviceId + "\n" + promoCode));
            String requestKey = prefs.getString(key, "");
            // An absent entry reads as "" and fails here. A fresh UUID without hyphens is 32
            // lowercase hex characters (8+4+4+4+12), so it passes on the next attempt.
            if (!requestKey.matches("[a-f0-9]{32}"))
            {
                requestKey = UUID.randomUUID().toString().replace("-", "");
                // commit() writes synchronously and returns false on failure; the order is then
                // abandoned with an IOException rather than sent without a saved key.
                if (!activity.isCurrentRequest(accountId, accountIndex, session) || !prefs.edit().putString(key, requestKey).commit())
                    throw new IOException("Не удалось сохранить заказ перед оплатой");
            }
            JSONObject payload = new JSONObject().put("number", number).put("device", deviceId).put("request_key", requestKey).put("accept_terms", true).put("offer_version", offVer).put("order_consent", true).put("order_consent_version", consentVer);
            // With a promo code the payment-readiness check is skipped; without one, checkout
            // requires isPaymentReady.
            if (!promoCode.isEmpty()) payload.put("promo_code", promoCode);
            else if (!activity.isPaymentReady())
                throw new IOException("Оплата недоступна. Примените действующий промокод.");
            // The flag and the control locks are set only after every check has passed, so any
            // earlier exception leaves the dialog editable for another try.
            orderSent[0] = true;
            promoPanel.disabled = true;
            promoPanel.applyButton.setEnabled(false);
            promoPanel.updateButtons();
            deviceSpinner.setEnabled(false);
            numberInput.setEnabled(false);
            offerCheckBox.setEnabled(false);
            consentCheckBox.setEnabled(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            statusView.setText("Создаём заказ…");
            // CheckoutTask receives the prefs entry name and every locked control along with the
            // shared flag.
            activity.executor.execute(new CheckoutTask(activity, session, payload, accountId, accountIndex, dialog, prefs, key, number, deviceId, orderSent, promoPanel, deviceSpinner, numberInput, offerCheckBox, consentCheckBox, statusView));
        }
        catch (Exception ex)
        {
            // Errors are shown only while the request is still current; a null exception message
            // falls back to a generic prompt to refresh and retry.
            if (activity.isCurrentRequest(accountId, accountIndex, session))
                DialogHelper.showError(activity, statusView, ex.getMessage() == null ? "Не удалось подготовить оплату. Обновите кабинет и повторите." : ex.getMessage());
        }
    }
}
