/*
 * Carries out one of twenty-six AccountActivity actions, chosen by the kind byte fixed at
 * construction, so a single class can serve as a click handler, a UI-thread callback or a
 * background job. Most kinds call straight into the activity on the current thread. Kinds 8 and 23
 * call the network client and then post kind 7 or kind 3 back through runOnUiThread, so they are
 * meant to run on the executor. Kind 14 submits kind 23 to the executor. Kind 17 builds the
 * purchase dialog and hands its widgets to helper objects that share them.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.HostActivity;

// Runnable for a batch of AccountActivity actions.
// Each task carries a `kind` byte; run() performs the matching action.
public final class AccountTask4 implements Runnable {

    /**
     * Values 0 to 24 each have their own case; 25, which the purchase dialog's order-consent link
     * uses, and any other value fall to the default case.
     */
    public final byte kind;
    public final AccountActivity activity;

    public AccountTask4(AccountActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                activity.showRegisterOrRecover(false);
                return;
            case 1:
                Toast.makeText(activity, "Не удалось перенести ID. Обновите кабинет перед повтором.", Toast.LENGTH_LONG).show();
                return;
            case 2:
                activity.showRegisterOrRecover(true);
                return;
            case 3:
                activity.loadAccount();
                return;
            case 4:
                // Chooses the next screen from activity.screen: security-confirm goes back to the
                // security view, sent opens login, register and recover resume the mail wait, and
                // any other value finishes the activity; a null screen would throw here.
                if (activity.screen.equals("security-confirm")) {
                    activity.showSecurity(false);
                } else if (activity.screen.equals("sent")) {
                    activity.showLoginScreen(true);
                } else if (!activity.screen.equals("register") && !activity.screen.equals("recover")) {
                    activity.finish();
                } else {
                    activity.resumeAwaitingMail();
                }
                return;
            case 5: {
                // Documents dialog; each link closes it via the shared holder
                LinearLayout layout = activity.newVerticalLayout();
                layout.setPadding(activity.dp(20), activity.dp(4), activity.dp(20), activity.dp(12));
                layout.setBackgroundColor(activity.surfaceColor);
                AlertDialog[] dialogHolder = new AlertDialog[]{null};
                activity.addLinkText(layout, "Политика конфиденциальности", "legal.privacy",
                                     new DialogActionRunnable(activity, dialogHolder, (byte) 0));
                activity.addLinkText(layout, "Правила использования", "legal.terms",
                                     new DialogActionRunnable(activity, dialogHolder, (byte) 1));
                activity.addLinkText(layout, "Согласие на обработку данных", "legal.consent",
                                     new DialogActionRunnable(activity, dialogHolder, (byte) 2));
                activity.addLinkText(layout, "Удаление аккаунта и данных", "legal.delete",
                                     new DialogActionRunnable(activity, dialogHolder, (byte) 3));
                dialogHolder[0] = new AlertDialog.Builder(activity).setTitle("Документы и данные")
                        .setView(layout).setNegativeButton("Закрыть", null).create();
                dialogHolder[0].show();
                return;
            }
            case 6:
                activity.showDocument("consent", "Согласие на обработку данных");
                return;
            case 7:
                activity.resumeAwaitingMail();
                return;
            case 8:
                // A failed logout is swallowed so the follow-up kind 7 is still posted to the UI
                // thread either way.
                try {
                    activity.client.logout();
                } catch (Exception ignored) {
                }
                activity.runOnUiThread(new AccountTask4(activity, (byte) 7));
                return;
            case 9:
                activity.showSecurity(false);
                return;
            case 10:
                activity.showDocument("consent", "Согласие на обработку данных");
                return;
            case 11:
                activity.showDocument("privacy", "Политика конфиденциальности");
                return;
            case 12:
                activity.screen = "security";
                activity.showScreen("Защита аккаунта", true);
                activity.addNote("Проверяем настройки защиты…");
                // Passes the current requestId along with the background check started after the
                // screen is drawn.
                activity.executor.execute(new AccountTask(activity, activity.requestId, (byte) 1));
                return;
            case 13:
                activity.showAccountDeletion();
                return;
            case 14:
                // Logout is pushed to the executor as kind 23, which then reloads the account on
                // the UI thread through kind 3.
                activity.executor.execute(new AccountTask4(activity, (byte) 23));
                return;
            case 15: {
                activity.showContactDialog(null);
                return;
            }
            case 16:
                // Ignored while the activity is busy.
                if (!activity.busy) {
                    activity.showSecurity(false);
                }
                return;
            case 17: {
                // Buy Personal ID
                AccountActivity act = activity;
                // Either payments being ready or promocodes being enabled is enough to go on; only
                // when both are missing does the blocking dialog appear.
                if (!act.isPaymentReady() && !act.account.optBoolean("promocodes_enabled")) {
                    new AlertDialog.Builder(act).setTitle("Персональный ID")
                            .setMessage("Оплата сейчас недоступна. Обновите кабинет и повторите позже.")
                            .setPositiveButton("Понятно", null).show();
                    return;
                }
                String username = act.account.optString("username");
                int requestId = act.requestId;
                Credentials handle;
                try {
                    // If the account handle cannot be opened, a toast is shown and nothing else
                    // happens.
                    handle = act.client.openAccount(username);
                } catch (Exception e) {
                    Toast.makeText(act, "Обновите кабинет перед оплатой.", Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPreferences prefs = act.getSharedPreferences("personal-order", 0);
                // Stored pending order is only used when the account reports none
                long pendingOrder = act.account.optLong("pending_order",
                        username.equals(prefs.getString("owner", "")) ? prefs.getLong("pending", 0L) : 0L);
                if (pendingOrder > 0L) {
                    // The order is saved with its owner so the fallback above finds it next time,
                    // but only while the request is still current; otherwise the method just
                    // returns.
                    if (act.isCurrentRequest(username, requestId, handle)) {
                        prefs.edit().putLong("pending", pendingOrder).putString("owner", username).apply();
                        act.executor.execute(new ProcessOrderTask(act, handle, pendingOrder, username, requestId));
                    }
                    return;
                }
                JSONArray devices = act.account.optJSONArray("devices");
                // With no devices listed, only a toast is shown.
                if (devices != null && devices.length() != 0) {
                    // build purchase dialog
                    LinearLayout layout = act.newVerticalLayout();
                    layout.setPadding(act.dp(20), act.dp(8), act.dp(20), act.dp(12));
                    EditText idInput = act.addInputField(layout, "Желаемый ID (8–16 цифр)", "", false);
                    idInput.setTag("account.purchase.number");
                    idInput.setInputType(3);
                    layout.addView(act.newTextView(13, act.hintColor,
                            "Устройство, для которого покупается ID"));
                    Spinner targetSpinner = new Spinner(act);
                    targetSpinner.setTag("account.purchase.target");
                    int count = devices.length();
                    // labels and keys hold a placeholder at position 0 with an empty key, while
                    // deviceKeys has no placeholder, so spinner position p maps to keys[p] and to
                    // device p-1.
                    String[] labels = new String[count + 1];
                    String[] keys = new String[count + 1];
                    String[] deviceKeys = new String[count];
                    labels[0] = "Выберите устройство";
                    keys[0] = "";
                    for (int index = 0; index < devices.length(); index++) {
                        JSONObject device = devices.optJSONObject(index);
                        labels[index + 1] = act.describeDevice(device);
                        String key = device.optString("key");
                        keys[index + 1] = key;
                        deviceKeys[index] = key;
                    }
                    targetSpinner.setAdapter(new ArrayAdapter(act, android.R.layout.simple_spinner_dropdown_item, labels));
                    layout.addView(targetSpinner);
                    String thisDeviceKey = act.getThisDeviceKey();
                    int selected = -1;
                    // Takes the first device whose key matches this phone's key; selected stays -1
                    // when none match.
                    for (int index = 0; index < count; index++) {
                        if (AppUtils.hashesMatch(thisDeviceKey, deviceKeys[index])) {
                            selected = index;
                            break;
                        }
                    }
                    // The +1 skips the placeholder: a match at device 2 selects position 3, and no
                    // match selects the placeholder at 0.
                    targetSpinner.setSelection(selected + 1);
                    if (selected < 0) {
                        act.addSection(layout, "Этот телефон не добавлен в аккаунт",
                                "Добавьте его на вкладке «Устройства» или явно выберите другое своё устройство для покупки.");
                    }
                    layout.addView(act.newTextView(13, act.hintColor,
                            "Например, 12121241. Повторы внутри номера разрешены; доступность проверим при покупке."));
                    // Kopecks are divided by 100 for display: 14900 becomes 149.00, and
                    // Locale.ROOT keeps the dot as decimal separator.
                    double price = (double) act.account.optLong("price_kopecks") / 100.0;
                    StringBuilder priceText = new StringBuilder("Персональный ID · ")
                            .append(String.format(Locale.ROOT, "%.2f", price)).append(" ₽")
                            .append(act.account.optBoolean("payments_test_mode") ? " · тестовая оплата" : "");
                    TextView priceView = act.newTextView(16, act.textColor, priceText.toString());
                    layout.addView(priceView);
                    CheckBox termsBox = new CheckBox(act);
                    CheckBox consentBox = new CheckBox(act);
                    termsBox.setTag("account.purchase.terms");
                    consentBox.setTag("account.purchase.consent");
                    termsBox.setText("Принимаю условия услуги");
                    consentBox.setText("Согласен на обработку данных заказа");
                    layout.addView(termsBox);
                    act.addLinkText(layout, "Условия услуги и сведения об исполнителе",
                            "payment.offer", new AccountTask4(act, (byte) 24));
                    layout.addView(consentBox);
                    act.addLinkText(layout, "Обработка данных заказа", "payment.consent",
                            new AccountTask4(act, (byte) 25));
                    TextView statusView = act.newTextView(13, act.hintColor, "");
                    layout.addView(statusView);
                    ScrollView scroll = new ScrollView(act);
                    scroll.addView(layout);
                    // A one-element array so the spinner listener and the show listener can both
                    // read and change the same flag.
                    final boolean[] purchaseReady = new boolean[]{false};
                    // The positive button is created with no listener; the dialog itself is passed
                    // to the show listener and the promo helper below.
                    final AlertDialog dialog = new AlertDialog.Builder(act)
                            .setTitle("Покупка персонального ID")
                            .setView(scroll)
                            .setPositiveButton("Перейти к оплате", null)
                            .setNegativeButton("Отмена", null).create();
                    // The helper gets the same layout, dialog, inputs, keys and status view that
                    // the listeners use, plus a session built on the opened handle and the
                    // purchase task for this username and request.
                    PromoCodeHelper promoHelper = new PromoCodeHelper(act, layout, dialog,
                            idInput, targetSpinner, keys, priceView, statusView,
                            act.account.optBoolean("promocodes_enabled"),
                            act.executor, new ApiSession(act, handle, (byte) 0),
                            new PurchaseTask(act, username, requestId, handle));

                    targetSpinner.setOnItemSelectedListener(new PromoOptionListener(promoHelper, dialog, purchaseReady));
                    // The show listener receives the initial selection, the shared flag, the
                    // inputs, checkboxes, key table and preferences, so all purchase checks see
                    // the same state.
                    dialog.setOnShowListener(new PurchaseDialogShowListener(act, targetSpinner, selected, promoHelper, dialog, purchaseReady, username, requestId, handle, statusView, idInput, termsBox, consentBox, keys, prefs));
                    dialog.show();
                } else {
                    Toast.makeText(act, "Сначала добавьте устройство в аккаунт", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 18:
                activity.showDocument("id-offer", "Условия услуги");
                return;
            case 19:
                activity.showDocument("id-rules", "Правила выбора ID");
                return;
            case 20:
                activity.showLoginScreen(true);
                return;
            case 21: {
                // Get ID from an earlier Android install
                AccountActivity act = activity;
                // Checks run in order: this phone must be a known device, no personal ID order may
                // be pending, and at least one linkable device must exist.
                JSONObject device = act.findDeviceByKey(act.getThisDeviceKey());
                if (device == null) {
                    Toast.makeText(act, "Сначала подтвердите этот телефон в аккаунте.", Toast.LENGTH_LONG).show();
                } else if (act.account.optLong("pending_order") > 0L) {
                    Toast.makeText(act, "Сначала завершите текущий заказ персонального ID.", Toast.LENGTH_LONG).show();
                } else {
                    ArrayList devices = act.getLinkableDevices();
                    if (devices.isEmpty()) {
                        Toast.makeText(act, "В этом аккаунте нет прежних Android-устройств с доступным для переноса ID.", Toast.LENGTH_LONG).show();
                    } else {
                        int count = devices.size();
                        String[] labels = new String[count];
                        for (int index = 0; index < count; index++) {
                            labels[index] = act.describeDevice((JSONObject) devices.get(index));
                        }
                        String username = act.account.optString("username");
                        String key = device.optString("key");
                        // The handler receives the same device list the labels were built from, so
                        // the clicked index picks the matching device.
                        new AlertDialog.Builder(act).setTitle("Выберите прежнюю установку Android")
                                .setItems(labels, new ClickHandler(act, devices, key, username, (byte) 0))
                                .setNegativeButton("Отмена", null).show();
                    }
                }
                return;
            }
            case 22:
                activity.startActivity(new Intent(activity, HostActivity.class));
                return;
            case 23: {
                try {
                    // Same as kind 8, but the follow-up posted to the UI thread is kind 3, which
                    // reloads the account.
                    activity.client.logout();
                } catch (Exception ignored) {
                }
                activity.runOnUiThread(new AccountTask4(activity, (byte) 3));
                return;
            }
            case 24:
                activity.showDocument("id-offer", "Условия услуги персонального ID");
                return;
            // Reached by kind 25 and by any value without its own case.
            default:
                activity.showDocument("order-consent", "Обработка данных заказа");
                return;
        }
    }
}
