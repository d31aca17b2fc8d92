/*
 * Robolectric tests that drive AccountActivity through its real screens against local account and
 * mail servers started by StandIns.start(). Accounts are made by AccountClient calls, with confirm
 * codes read from the mail log. A test either saves a token through ObjectHolder under
 * personal-account-v1 before opening the activity, or signs in through the form. Views are found
 * by tag, by visible text or by hint and then clicked. waitFor polls until the expected state
 * holds, for example a screen name with busy false, idling the main looper between sleeps.
 */
package ru.belmerix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.AccountServer;
import standin.StandIns;
import unnamed.AccountClient;
import unnamed.ObjectHolder;

/** AccountActivity as Robolectric starts it, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * Used for every account made here; the sign-up test shows that short and all-lowercase
     * passwords are refused.
     */
    static final String PASSWORD = "Secret123";
    AccountActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    AccountActivity open() {
        // setup() runs create, start and resume, so loading may begin at once; callers follow with
        // waitScreen.
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        return activity;
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 seconds, each followed by idleMainLooper so UI work
        // posted from background threads gets run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The failure message carries the current screen name and every visible label, to show
        // where the flow stopped.
        assertTrue("timed out on screen " + activity.screen + ":\n" + screen(), done.getAsBoolean());
    }

    void waitScreen(String name) throws InterruptedException {
        // busy must also be false, so a screen that is still loading doesn't count as reached.
        waitFor(() -> activity.screen.equals(name) && !activity.busy);
    }

    String screen() {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        // Hidden subtrees are skipped whole; EditText content is left out, so typed values never
        // appear in screen().
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && !(v instanceof EditText)) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    <T extends View> T tag(String tag) {
        // Unchecked cast: the caller picks the type, and a wrong one fails at the use site with
        // ClassCastException.
        return (T) activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    View text(View v, String text) {
        // By operator precedence, the content-description match applies to any view, not only
        // TextViews; the first match in depth-first order is returned.
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())) || text.equals(v.getContentDescription() + "")) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    void click(String text) {
        // With no matching view this throws NullPointerException, which fails the test.
        text(activity.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    void submit() {
        ((View) tag("auth.submit")).performClick();
        ShadowLooper.idleMainLooper();
    }

    void type(String tag, String value) {
        ((EditText) tag(tag)).setText(value);
    }

    static String mail(String kind, String email) {
        // Log lines hold kind, address and code separated by spaces, and the code is the last
        // word. The first match is returned, or null if the mail hasn't been logged yet.
        for (String line : StandIns.log("mail")) if (line.startsWith(kind + " " + email + " ")) return line.substring(line.lastIndexOf(' ') + 1);
        return null;
    }

    /** A confirmed password account made through the server's own API; returns its e-mail and access token. */
    static String[] account() throws Exception {
        // nanoTime makes the address distinct per call, so runs don't collide on an existing
        // account.
        String email = "u" + System.nanoTime() + "@example.org";
        AccountClient.post(new JSONObject().put("email", email).put("password", PASSWORD).put("consent", true).put("consent_version", "v1"), "register", "");
        // Confirms with the code from the mail log, so the login below succeeds and returns the
        // token.
        AccountClient.post(new JSONObject().put("code", mail("confirm", email)), "confirm", "");
        return new String[] {email, AccountClient.post(new JSONObject().put("username", email).put("password", PASSWORD), "login", "").getString("token")};
    }

    static void signIn(String token) throws Exception {
        // Saves the token as the app's password under personal-account-v1, so an activity opened
        // afterwards starts signed in.
        new ObjectHolder(RuntimeEnvironment.getApplication()).savePassword("personal-account-v1", token.toCharArray());
    }

    /** The saved account loads with this phone's device proof; device-time, signed with a key the app doesn't hold, is refused. */
    @Test
    public void loadsAccountWithDeviceProof() throws Exception {
        String[] a = account();
        signIn(a[1]);
        open();
        waitScreen("account");
        click("Устройства");
        String shown = screen();
        assertTrue(shown, shown.contains(a[0]) && shown.contains("Этот телефон") && shown.contains("Добавлен в этот аккаунт"));
        assertTrue(shown, shown.contains("Не удалось проверить назначенный ID"));
        assertTrue(StandIns.log("account").stream().anyMatch(l -> l.startsWith("POST /sync/device-time")));
        // The phone's own key must be the first entry of the device list.
        assertEquals(activity.account.getJSONObject("this_device").getString("key"), activity.account.getJSONArray("devices").getJSONObject(0).getString("key"));
    }

    /** The phone kept by another account: the screen says so, phone access opens, and "check and add" runs the proof again. */
    @Test
    public void phoneOwnedElsewhere() throws Exception {
        // The first account loads on this phone; signing in as a second account and refreshing
        // then shows the phone as owned elsewhere, with a masked address.
        signIn(account()[1]);
        open();
        waitScreen("account");
        String[] b = account();
        signIn(b[1]);
        click("Обновить кабинет");
        waitScreen("account");
        click("Устройства");
        assertTrue(screen(), screen().contains("Телефон закреплён за другим аккаунтом · u***@example.org"));
        ((View) tag("account.this-phone.access")).performClick();
        // The access button starts HostActivity at once, with no server wait.
        assertEquals(HostActivity.class.getName(), org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Counts challenge requests before the click, so the wait below needs at least one new
        // one.
        int challenges = (int) StandIns.log("account").stream().filter(l -> l.startsWith("POST /account/v1/challenge")).count();
        ((View) tag("account.this-phone.attach")).performClick();
        waitFor(() -> StandIns.log("account").stream().filter(l -> l.startsWith("POST /account/v1/challenge")).count() > challenges && !activity.busy);
    }

    /** E-mail and password; then an account with two-factor asks for the authenticator's code. */
    @Test
    public void signsInWithPasswordAndSecondFactor() throws Exception {
        String[] a = account();
        open();
        waitScreen("login");
        type("auth.email", a[0]);
        // A wrong password must first show the error and keep the login screen.
        type("auth.password", "wrong");
        click("Войти");
        waitFor(() -> screen().contains("Неверная почта или пароль"));
        type("auth.password", PASSWORD);
        click("Войти");
        waitScreen("account");
        assertTrue(screen().contains(a[0]));

        String[] b = account();
        // The setup response gives the setup handle and the secret, both needed by the confirm
        // call.
        JSONObject setup = AccountClient.post(new JSONObject().put("password", PASSWORD).put("code", ""), "two-factor-setup", b[1]);
        AccountClient.post(new JSONObject().put("setup", setup.getString("setup")).put("code", AccountServer.totp(setup.getString("secret"), System.currentTimeMillis())), "two-factor-confirm", b[1]);
        // The sign-in code is computed from the same secret at the current time.
        signInWithFactor(b[0], AccountServer.totp(setup.getString("secret"), System.currentTimeMillis()), "account");
        assertTrue(screen().contains(b[0]));
    }

    /** Logs out, then signs in as email with the password and the second-factor code; waits for the screen that follows. */
    void signInWithFactor(String email, String code, String next) throws InterruptedException {
        // Expects to start on the account screen: logging out leads to login, and e-mail plus
        // password lead to the factor screen.
        click("Выйти из аккаунта");
        waitScreen("login");
        type("auth.email", email);
        type("auth.password", PASSWORD);
        click("Войти");
        waitScreen("factor-login");
        type("auth.factor.login-code", code);
        click("Продолжить");
        waitScreen(next);
    }

    /** Sign-up with each of the form's refusals, then the mail screen; then recovery by e-mail. */
    @Test
    public void signsUpAndRecovers() throws Exception {
        String email = "n" + System.nanoTime() + "@example.org";
        open();
        waitScreen("login");
        ((View) tag("auth.register")).performClick();
        // Each submit must be refused in turn: bad address, short password, no capital letter,
        // mismatched repeat, then missing consent; only when all are fixed does the mail screen
        // appear.
        type("auth.email", "not-an-address");
        submit();
        assertEquals("Проверьте адрес почты", ((EditText) tag("auth.email")).getError().toString());
        type("auth.email", email);
        type("auth.password", "short");
        submit();
        assertTrue(((EditText) tag("auth.password")).getError().toString().startsWith("Пароль слишком короткий"));
        type("auth.password", "alllowercase1");
        submit();
        assertTrue(((EditText) tag("auth.password")).getError().toString().startsWith("Добавьте заглавную"));
        type("auth.password", PASSWORD);
        type("auth.repeat", PASSWORD + "x");
        submit();
        assertEquals("Пароли не совпадают", ((EditText) tag("auth.repeat")).getError().toString());
        type("auth.repeat", PASSWORD);
        submit();
        assertTrue(screen().contains("Чтобы создать аккаунт, отметьте согласие"));
        ((android.widget.CheckBox) tag("auth.consent")).setChecked(true);
        submit();
        waitScreen("sent");
        assertTrue(screen().contains("Подтвердите аккаунт") && mail("confirm", email) != null);

        click("Вернуться ко входу");
        waitScreen("login");
        ((View) tag("auth.recover")).performClick();
        // Recovery logs a recover mail for the same address and shows the sent screen again.
        type("auth.email", email);
        click("Отправить письмо");
        waitScreen("sent");
        assertTrue(screen().contains("Письмо для восстановления") && mail("recover", email) != null);
    }

    /** Sign-up of an address that has an account: the server's refusal is shown on the form. */
    @Test
    public void signUpOfTakenAddressRefused() throws Exception {
        String[] a = account();
        open();
        waitScreen("login");
        ((View) tag("auth.register")).performClick();
        type("auth.email", a[0]);
        type("auth.password", PASSWORD);
        type("auth.repeat", PASSWORD);
        ((android.widget.CheckBox) tag("auth.consent")).setChecked(true);
        submit();
        // The refusal comes from the server, so the wait covers the request round as well as the
        // redraw.
        waitFor(() -> !activity.busy && screen().contains("Аккаунт с этой почтой уже есть"));
    }

    /** The browser's claim from the started intent, after checking it goes to the provider's address. */
    String browser(String host) {
        // Takes the next started activity, so each call consumes one intent; the state query
        // parameter is the claim.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(host, intent.getData().getHost());
        return intent.getData().getQueryParameter("state");
    }

    /** A new Yandex sign-in (pending until the provider answers), then VK ID for an address with a password account, linked by the e-mailed code. */
    @Test
    public void providerSignInAndLinking() throws Exception {
        open();
        waitScreen("login");
        ((View) tag("auth.oauth.yandex")).performClick();
        waitScreen("provider-wait");
        String claim = browser("oauth.yandex.ru");
        click("Проверить вход");
        // Before the callback, checking must report that the browser sign-in hasn't finished.
        waitFor(() -> !activity.busy && screen().contains("Вход в браузере ещё не завершён."));
        String email = "y" + System.nanoTime() + "@example.org";
        // Posting oauth-callback with the claim completes it on the server's side; the fresh
        // address makes a new account.
        AccountClient.post(new JSONObject().put("claim", claim).put("subject", email).put("email", email), "oauth-callback", "");
        click("Проверить вход");
        waitScreen("account");
        assertTrue(screen().contains(email));

        String[] a = account();
        click("Выйти из аккаунта");
        waitScreen("login");
        ((View) tag("auth.oauth.vk")).performClick();
        waitScreen("provider-wait");
        claim = browser("id.vk.com");
        // This callback carries the password account's e-mail, which leads to the link screen
        // instead of a new account.
        AccountClient.post(new JSONObject().put("claim", claim).put("subject", "vk1").put("email", a[0]), "oauth-callback", "");
        click("Проверить вход");
        waitScreen("provider-link");
        // Waits for the link code to appear in the mail log before typing it.
        waitFor(() -> mail("link", a[0]) != null && !activity.busy);
        find(EditText.class, "Код из письма").setText(mail("link", a[0]));
        click("Подтвердить и войти");
        waitScreen("account");
        assertTrue(screen().contains(a[0]));
    }

    <T extends TextView> T find(Class<T> type, String hint) {
        // Breadth-first over the window; the first view of the given type whose hint equals the
        // text wins. A null hint becomes "null" through concatenation.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(activity.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (type.isInstance(v) && hint.equals(((TextView) v).getHint() + "")) return type.cast(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    /** Two-factor status, setup (QR code, key and otpauth address), confirmation with ten recovery codes, each good for
     *  one sign-in, then disabling. */
    @Test
    public void twoFactorSetupAndDisable() throws Exception {
        String[] a = account();
        signIn(a[1]);
        open();
        waitScreen("account");
        ((View) tag("account.security")).performClick();
        waitFor(() -> screen().contains("Подключите приложение-аутентификатор"));
        type("auth.factor.password", PASSWORD);
        ((View) tag("auth.factor.action")).performClick();
        waitScreen("security-confirm");
        // Spaces are removed from the displayed key before it is used to compute codes.
        String secret = ((TextView) tag("auth.factor.secret")).getText().toString().replace(" ", "");
        assertTrue(screen().contains("otpauth://totp/"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) tag("auth.factor.qr")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR bitmap is decoded back with ZXing and must equal the uri kept in retainedSetup.
        assertEquals(activity.retainedSetup.getString("uri"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        // Picks a code sure to be wrong: 000000, unless that is the current code, then 111111.
        type("auth.factor.code", "000000".equals(AccountServer.totp(secret, System.currentTimeMillis())) ? "111111" : "000000");
        ((View) tag("auth.factor.confirm")).performClick();
        waitFor(() -> !activity.busy && screen().contains("Неверный код из аутентификатора"));
        type("auth.factor.code", AccountServer.totp(secret, System.currentTimeMillis()));
        ((View) tag("auth.factor.confirm")).performClick();
        waitScreen("account");
        String codes = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // The dialog has two lines that aren't codes, so ten codes make twelve lines.
        assertEquals(10, codes.split("\n").length - 2);
        // The same recovery code works once: the second use stays on factor-login with an error,
        // and the next code then passes.
        signInWithFactor(a[0], codes.split("\n")[3], "account");
        signInWithFactor(a[0], codes.split("\n")[3], "factor-login");
        waitFor(() -> screen().contains("Неверный код"));
        type("auth.factor.login-code", codes.split("\n")[4]);
        click("Продолжить");
        waitScreen("account");

        ((View) tag("account.security")).performClick();
        waitFor(() -> screen().contains("Двухфакторная защита включена"));
        type("auth.factor.password", PASSWORD);
        // Disabling takes the password and a recovery code not used yet.
        find(EditText.class, "Код с телефона или резервный код").setText(codes.split("\n")[2]);
        ((View) tag("auth.factor.action")).performClick();
        waitFor(() -> "Двухфакторная защита отключена".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> screen().contains("Подключите приложение-аутентификатор"));
    }

    /** The kept claim brings a recreated screen back to the browser wait; "Отменить" drops it, so the next start is the login form. */
    @Test
    public void providerWaitKeptThenCancelled() throws Exception {
        org.robolectric.android.controller.ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
        activity = c.get();
        waitScreen("login");
        ((View) tag("auth.oauth.mail")).performClick();
        waitScreen("provider-wait");
        browser("id.vk.com");
        // recreate() destroys and rebuilds the activity; the new instance must come back on the
        // wait screen.
        activity = c.recreate().get();
        assertEquals("provider-wait", activity.screen);
        ((View) tag("auth.oauth.cancel")).performClick();
        assertEquals("login", activity.screen);
        open();
        waitScreen("login");
    }

    /** The authenticator setup survives recreation of the confirm screen with the same key. */
    @Test
    public void securitySetupSurvivesRecreation() throws Exception {
        signIn(account()[1]);
        org.robolectric.android.controller.ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
        activity = c.get();
        waitScreen("account");
        ((View) tag("account.security")).performClick();
        waitFor(() -> screen().contains("Подключите приложение-аутентификатор"));
        type("auth.factor.password", PASSWORD);
        ((View) tag("auth.factor.action")).performClick();
        waitScreen("security-confirm");
        String secret = ((TextView) tag("auth.factor.secret")).getText().toString();
        activity = c.recreate().get();
        assertEquals("security-confirm", activity.screen);
        // The key text must match exactly, spaces included, showing the same setup was restored.
        assertEquals(secret, ((TextView) tag("auth.factor.secret")).getText().toString());
    }

    /** A document's scroll keeps its text, at most 58% of the screen, when its parent leaves the height open. */
    @Test
    public void documentScrollUnderOpenHeight() throws Exception {
        open();
        waitScreen("login");
        ((View) tag("legal.documents")).performClick();
        ShadowLooper.idleMainLooper();
        // The privacy item is in the documents dialog's window, not the activity's.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("legal.privacy").performClick();
        ShadowLooper.idleMainLooper();
        View scroll = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // An UNSPECIFIED height is the open-height case; the measured height must be positive and
        // within the cap.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a 2000-pixel-high display gives round(1160.0) = 1160.
        int cap = Math.round(activity.getResources().getDisplayMetrics().heightPixels * 0.58f);
        assertTrue(scroll.getMeasuredHeight() + " of " + cap, scroll.getMeasuredHeight() > 0 && scroll.getMeasuredHeight() <= cap);
    }
}
