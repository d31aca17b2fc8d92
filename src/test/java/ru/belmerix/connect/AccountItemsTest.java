/*
 * Robolectric tests of the signed-in account screen and its dialogs, run against the local servers
 * and logs from StandIns. Each test registers a new account through AccountClient and signs in
 * through the real login form. It keeps the stored token for direct server calls that add devices,
 * place orders and check out with promo codes. StandIns.log lists are read, to see requests and
 * mail, and written, to add promo codes and mark orders paid. until idles the main looper and
 * polls a condition, failing with the visible texts after 300 rounds.
 */
package ru.belmerix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.StandIns;
import unnamed.AccountClient;
import unnamed.ByteOps;
import unnamed.CollectionUtil;
import unnamed.LegalDocs;

/** Account screen (address book, devices, personal IDs, buying one, log out, documents) against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountItemsTest {
    /**
     * Source of random suffixes for addresses, promo codes and ID numbers, and of randomness for
     * generated signing keys.
     */
    static final SecureRandom RNG = new SecureRandom();
    AccountActivity a;
    String token;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void addressBookAddEditDeleteAndConnect() throws Exception {
        signIn();
        click(find("＋ Добавить"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The add dialog's first two text fields are the address and the name; the checked box
        // leads to the star before the name in the list.
        List<View> fields = all(d.getWindow().getDecorView(), EditText.class);
        ((EditText) fields.get(0)).setText("123 456 789");
        ((EditText) fields.get(1)).setText("Офис");
        ((CheckBox) all(d.getWindow().getDecorView(), CheckBox.class).get(0)).setChecked(true);
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> find("★ Офис") != null);
        click(findDesc("Действия с Офис"));
        // Item 1 of the entry's action menu edits it; item 2, used later, deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) all(d.getWindow().getDecorView(), EditText.class).get(1)).setText("Дача");
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> find("★ Дача") != null && find("★ Офис") == null);
        click(find("Подключиться"));
        Intent connect = shadowOf(a).getNextStartedActivity();
        // Spaces are stripped from the peer passed on: 123 456 789 becomes 123456789.
        assertEquals("123456789", connect.getStringExtra("ru.belmerix.ACCOUNT_PEER"));
        // Connecting finishes the activity, so a new one is built to check that the renamed entry
        // is still listed.
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        until(() -> find("★ Дача") != null);
        click(findDesc("Действия с Дача"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> find("Здесь будут ваши компьютеры") != null);
        assertNull(find("★ Дача"));
    }

    @Test
    public void devicesListCopyHideAndPhoneAccess() throws Exception {
        signIn();
        String key = addDevice("windows", "4455667", "Рабочий ПК");
        click(findDesc("Обновить кабинет"));
        until(() -> "account".equals(a.screen));
        click(a.getWindow().getDecorView().findViewWithTag("account.tab.devices"));
        assertNotNull(find("Этот телефон"));
        View hide = a.getWindow().getDecorView().findViewWithTag("account.device.hide." + key);
        // The copy button is the view just before the hide button in the same row.
        click(((ViewGroup) hide.getParent()).getChildAt(((ViewGroup) hide.getParent()).indexOfChild(hide) - 1));
        assertEquals("4455667", ((ClipboardManager) a.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString());
        click(hide);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> "account".equals(a.screen) && find("Рабочий ПК") == null && find("Этот телефон") != null);
    }

    @Test
    public void restorePersonalIdWithConfirmationRound() throws Exception {
        signIn();
        String old = addDevice("android", "5566778", "Прежний телефон"), number = freeNumber();
        // With a promo code the checkout is fulfilled at once, giving the number to the old
        // device.
        assertEquals("fulfilled", AccountClient.post(checkout(number, old, promo()), "checkout", token).getString("status"));
        click(findDesc("Обновить кабинет"));
        until(() -> "account".equals(a.screen));
        click(tag("account.tab.devices"));
        // Recovery picks the first offered ID and confirms it, then answers a second dialog about
        // the transfer. The status line then names the assigned ID, and the device's actual ID is
        // still shown.
        click(tag("account.this-phone.recover"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("Перенос ID", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> "account".equals(a.screen) && find("Назначен ID " + ByteOps.formatId(number) + ". Фактический ID телефона показан выше.") != null);
        assertNotNull(find(ByteOps.formatId("5566778")));
    }

    @Test
    public void buyPersonalIdPaidAfterPolls() throws Exception {
        signIn();
        String number = freeNumber();
        long order = orderInDialog(number);
        // The order stays unpaid until its number is added to the paid log; the app's polling then
        // sees it paid and shows the toast.
        StandIns.log("paid").add(String.valueOf(order));
        until(() -> "ID оплачен и закреплён за аккаунтом. Устройство применит его при подключении.".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> "account".equals(a.screen) && find(ByteOps.formatId(number)) != null);
    }

    @Test
    public void buyPersonalIdWithPromoQuote() throws Exception {
        signIn();
        String code = promo();
        AlertDialog d = purchaseDialog(freeNumber());
        ((EditText) d.getWindow().getDecorView().findViewWithTag("account.purchase.promo")).setText(code);
        click(d.getWindow().getDecorView().findViewWithTag("account.purchase.apply-promo"));
        // A valid promo turns the positive button into the free-ID label before anything is
        // bought.
        until(() -> "Получить ID бесплатно".contentEquals(d.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> "ID получен бесплатно по промокоду и закреплён за аккаунтом.".equals(ShadowToast.getTextOfLatestToast()));
        // The code must be gone from the promo log after use.
        assertTrue(!StandIns.log("promo").contains(code));
    }

    @Test
    public void paidOrderWhoseIdWasTakenMeanwhileAsksForRefund() throws Exception {
        signIn();
        String number = freeNumber();
        long order = orderInDialog(number);
        String device = a.getSharedPreferences("personal-order", 0).getString("device", "");
        // A free checkout takes the same number for the order's device before the payment is
        // marked; the app must then show the refund-request message instead of assigning the ID.
        assertEquals("fulfilled", AccountClient.post(checkout(number, device, promo()), "checkout", token).getString("status"));
        StandIns.log("paid").add(String.valueOf(order));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
            && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Оплата получена, но ID не выдан."));
    }

    @Test
    public void simpleIdRefusedBeforeCheckout() throws Exception {
        signIn();
        // A number made wholly of a simple repeat is refused in the dialog, and no checkout
        // request carrying it is logged.
        AlertDialog d = purchaseDialog("12341234");
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(texts(d.getWindow().getDecorView()).contains("Этот ID целиком состоит из простой комбинации"));
        assertTrue(new ArrayList<>(StandIns.log("account")).stream().noneMatch(l -> l.contains("/checkout") && l.contains("12341234")));
    }

    @Test
    public void logOut() throws Exception {
        signIn();
        click(a.getWindow().getDecorView().findViewWithTag("account.logout"));
        until(() -> "login".equals(a.screen));
        // Logging out clears the stored token, and the server refuses the old token afterwards.
        assertEquals("", a.client.storedToken());
        assertTrue(AccountClient.post(new JSONObject(), "state", token).has("error"));
    }

    @Test
    public void legalDocumentsAndDeletionRequest() throws Exception {
        signIn();
        click(a.getWindow().getDecorView().findViewWithTag("legal.delete"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is the account-deletion document as LegalDocs reads it.
        assertEquals(LegalDocs.read(a, "account-deletion"), shadowOf(d).getMessage().toString());
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:admin@shop.example", mail.getDataString());
        click(a.getWindow().getDecorView().findViewWithTag("account.tab.numbers"));
        click(a.getWindow().getDecorView().findViewWithTag("legal.id-offer"));
        assertNotNull(find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), LegalDocs.read(a, "id-offer")));
    }

    // --- helpers: sign-up through the service's endpoints as the app calls them, sign-in through the real screen

    void signIn() throws Exception {
        // 1 << 30 keeps the random suffix within 0 to 1073741823.
        String email = "h4-" + RNG.nextInt(1 << 30) + "@example.org", pw = "Standin-Passw0rd";
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        AccountClient.post(new JSONObject().put("email", email).put("password", pw).put("consent", true).put("consent_version", LegalDocs.getConsentVersion(ctx)), "register", "");
        String code = null;
        // The log is copied before the scan; if several lines match, the last one wins.
        for (String line : new ArrayList<>(StandIns.log("mail"))) if (line.startsWith("confirm " + email + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        AccountClient.post(new JSONObject().put("code", code), "confirm", "");
        a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        until(() -> "login".equals(a.screen));
        ((EditText) a.getWindow().getDecorView().findViewWithTag("auth.email")).setText(email);
        ((EditText) a.getWindow().getDecorView().findViewWithTag("auth.password")).setText(pw);
        click(a.getWindow().getDecorView().findViewWithTag("auth.submit"));
        until(() -> "account".equals(a.screen));
        // Kept for direct server calls made for this account.
        token = a.client.storedToken();
    }

    /** Another device of the account, registered as a computer or an earlier install registers itself: challenge, then the signed nonce. */
    String addDevice(String platform, String id, String name) throws Exception {
        // A fresh Ed25519 key signs the challenge nonce prefixed with belmerix-account-v1:, and
        // the device call sends the id, platform and name with that public key. The hex key is
        // returned because the device's views are tagged with it.
        Ed25519PrivateKeyParameters k = new Ed25519PrivateKeyParameters(RNG);
        String key = AccountClient.hex(k.generatePublicKey().getEncoded());
        String nonce = AccountClient.post(new JSONObject(), "challenge", token).getString("nonce");
        byte[] m = ("belmerix-account-v1:" + nonce).getBytes("UTF-8"), sig = new byte[64];
        k.sign(org.bouncycastle.math.ec.rfc8032.Ed25519.Algorithm.Ed25519, null, m, 0, m.length, sig, 0);
        AccountClient.post(new JSONObject().put("nonce", nonce).put("id", id).put("uuid", "00").put("key", key)
            .put("signature", Base64.getEncoder().encodeToString(sig)).put("platform", platform).put("name", name), "device", token);
        return key;
    }

    /** The numbers tab's purchase dialog, filled in: ID, this phone (or the first device), both consents. */
    AlertDialog purchaseDialog(String number) {
        click(tag("account.tab.numbers"));
        click(tag("account.buy"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View root = d.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("account.purchase.number")).setText(number);
        android.widget.Spinner target = root.findViewWithTag("account.purchase.target");
        // When no entry past position 0 is selected, position 1 is chosen.
        if (target.getSelectedItemPosition() < 1) target.setSelection(1);
        ((CheckBox) root.findViewWithTag("account.purchase.terms")).setChecked(true);
        ((CheckBox) root.findViewWithTag("account.purchase.consent")).setChecked(true);
        ShadowLooper.idleMainLooper();
        return d;
    }

    /** Pays through the dialog: the payment page opens, the order stays unpaid while polled; returns the order. */
    long orderInDialog(String number) throws Exception {
        click(purchaseDialog(number).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent[] page = new Intent[1];
        // Waits until the payment page has been started; the one-element array lets the lambda
        // hand the intent out.
        until(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertTrue(page[0].getDataString().startsWith("https://service.example/pay/"));
        // The pending order id comes from the personal-order preferences, or 0 if absent.
        long order = a.getSharedPreferences("personal-order", 0).getLong("pending", 0);
        // Two logged order queries for this id show the app polled at least twice while the order
        // was unpaid.
        until(() -> new ArrayList<>(StandIns.log("account")).stream().filter(l -> l.contains("/order {\"order\":" + order + "}")).count() >= 2);
        return order;
    }

    /** A checkout body as the app builds it (document versions from the assets); a promo code makes the order free. */
    JSONObject checkout(String number, String device, String promo) throws Exception {
        // request_key is a UUID without dashes. Document versions are digests of the texts with
        // CRLF turned into LF, so line endings don't change the version.
        return new JSONObject().put("number", number).put("device", device).put("request_key", java.util.UUID.randomUUID().toString().replace("-", ""))
            .put("accept_terms", true).put("offer_version", CollectionUtil.digest(LegalDocs.read(a, "id-offer").replace("\r\n", "\n")))
            .put("order_consent", true).put("order_consent_version", CollectionUtil.digest(LegalDocs.read(a, "order-consent").replace("\r\n", "\n"))).put("promo_code", promo);
    }

    static String promo() {
        String code = "H4-" + RNG.nextInt(1 << 30);
        // The code is added to the promo log before use; a later test expects it gone once
        // redeemed.
        StandIns.log("promo").add(code);
        return code;
    }

    static String freeNumber() {
        // Eight-digit IDs from 20000000 to 89999999; random picks make clashes between tests
        // unlikely, not impossible.
        return String.valueOf(20_000_000 + RNG.nextInt(70_000_000));
    }

    View tag(String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300; i++) {
            // Each round idles 100 ms of looper time, checks, then sleeps 50 ms of real time for
            // background threads; 300 rounds bound the wait to roughly 15 seconds of sleep.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; screen " + a.screen + ": " + texts(a.getWindow().getDecorView()));
    }

    static void click(View v) {
        // A missing view fails with an assertion instead of a NullPointerException deeper in.
        assertNotNull(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    View find(String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    View findDesc(String desc) {
        // String.valueOf turns a missing description into "null", which none of the searched
        // descriptions equals.
        for (View v : all(a.getWindow().getDecorView(), View.class)) if (desc.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        return null;
    }

    static View find(View root, String text) {
        for (View v : all(root, TextView.class)) if (text.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // Only views actually shown are listed, each after a separator, for the timeout message.
        for (View v : all(root, TextView.class)) if (v.isShown()) out.append(" | ").append(((TextView) v).getText());
        return out.toString();
    }

    static List<View> all(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        // Depth-first, parent before children; the root itself is included when it matches.
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }
}
