/*
 * Robolectric tests of MainActivity that work through its rendered views and the "interface"
 * preferences file. startAnswered() fills in the first-start notice and consent answers so no
 * dialog covers the home screen, while start() leaves them unset for the consent-flow tests. The
 * helpers find visible views by exact text or content description, and after each click or dialog
 * choice they idle the main looper so posted UI work has run before assertions. Settings chosen in
 * one activity are checked on a freshly started one, which proves they are written to and read
 * from preferences.
 */
package ru.belmerix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;
import standin.StandIns;
import unnamed.AppUtils;
import unnamed.HttpResponse;
import unnamed.AccountStore;
import unnamed.ThemeColors;

/** MainActivity, driven through its real views as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    SharedPreferences prefs;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Mode 0 is private mode; this is the file MainActivity reads its settings from.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("interface", 0);
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling after setup lets work posted during creation, such as dialogs and list fills,
        // finish first.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The first-start notice and both consent questions answered, so no dialog stands over the home screen. */
    MainActivity startAnswered(String language) {
        // commit() writes synchronously, so the activity started next already sees these keys.
        prefs.edit().putString("language", language).putBoolean("screenShareNoticeShown", true)
                .putBoolean("installAnalyticsConsent", false).putBoolean("personalizedAdsConsentYandexVk", false).commit();
        return start();
    }

    static View find(View v, String text) {
        // Invisible views and their whole subtrees are skipped, so hidden tabs and pages never
        // match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, unlike the contains match in FileTransferTest; a null
        // content description becomes the string "null" and simply fails to match.
        if (text.equals(v.getContentDescription() + "") || v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static View find(MainActivity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A settings row: the title's column's row carries the click. */
    static void clickRow(MainActivity a, String title) {
        // The title's parent is its column, and that column's parent is the clickable row.
        click((View) find(a, title).getParent().getParent());
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls 50 ms apart (about 10 s), then one final assertion so a timeout fails
        // the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startShowsHomeInSavedThemeAndLanguage() {
        prefs.edit().putString("theme", "dark").commit();
        MainActivity a = startAnswered("en");
        for (String part : new String[]{"Remote ID", "Clear ID", "Connect", "File transfer", "History", "Favourites", "Address\nbook",
                "Search computers", "●  Ready", "Connection", "Phone access", "Settings", "Account"})
            assertNotNull(part, find(a, part));
        assertEquals("", a.idInput.getText().toString());
        // With no saved computers, the peer list's first row is the hint to enter an ID.
        assertTrue(((TextView) a.peerListLayout.getChildAt(0)).getText().toString().startsWith("Enter the ID of a remote computer"));
        assertTrue(a.darkTheme);
        assertEquals(new ThemeColors(true).background, a.backgroundColor);
    }

    @Test
    public void savedComputersTabsSearchMenuAndOnlineDot() throws Exception {
        // Office is the only favourite; Lab's id also appears in the cloud contacts, which places
        // it in the address book.
        prefs.edit().putString("savedDevices", "[{\"id\":\"123456789\",\"name\":\"Office\",\"favorite\":true},"
                + "{\"id\":\"555555555\",\"name\":\"Home\"},{\"id\":\"222333444\",\"name\":\"Lab\"}]").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("account-history", 0).edit()
                .putString("cloudContacts", "[{\"id\":\"222333444\"}]").commit();
        MainActivity a = startAnswered("en");
        // The presence check asks the relay stand-in: 123456789 is registered there, 555555555 is not.
        waitFor(() -> a.statusCache.size() == 3);
        // The dot is searched inside each name's parent row, so the online and offline labels are
        // tied to the right computer.
        assertNotNull(find((View) find(a, "Office").getParent(), "●  Online"));
        assertNotNull(find((View) find(a, "Home").getParent(), "●  Offline"));
        click(a.favoritesTab);
        assertNotNull(find(a, "Office"));
        assertNull(find(a, "Home"));
        click(a.addressBookTab);
        assertNotNull(find(a, "Lab"));
        assertNull(find(a, "Office"));
        click(a.recentTab);
        click(find(a, "Search computers"));
        ((EditText) shadowOf(dialog()).getView()).setText("hom");
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(find(a, "Home"));
        assertNull(find(a, "Lab"));
        click(find(a, "Search computers"));
        // The neutral button clears the search and brings Lab back.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertNotNull(find(a, "Lab"));

        click(find(a, "Actions for 555555555"));
        // Item 1 of the actions menu marks the computer as a favourite; item 2 renames it, item 4
        // forgets its password and item 3 removes it.
        choose(1);
        assertTrue(new AccountStore(prefs).findDevice("555555555").favorite);
        click(find(a, "Actions for 555555555"));
        choose(2);
        ((EditText) shadowOf(dialog()).getView()).setText("Dacha");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Dacha", new AccountStore(prefs).findDevice("555555555").name);
        assertNotNull(find(a, "Dacha"));
        // A password is stored directly so the forget action has something to clear.
        a.passwordStore.savePassword("555555555", "secret".toCharArray());
        click(find(a, "Actions for 555555555"));
        choose(4);
        assertNull(a.passwordStore.loadPassword("555555555", true));
        click(find(a, "Actions for 555555555"));
        choose(3);
        assertNull(new AccountStore(prefs).findDevice("555555555"));
        assertNull(find(a, "Dacha"));
    }

    @Test
    public void settingsKeptUnderTheKeysTheCodeReads() {
        MainActivity a = startAnswered("en");
        click(find(a, "Settings"));
        // The settings page shows the version string.
        assertNotNull(find(a, "0.1.20"));
        clickRow(a, "Relay");
        choose(1);
        assertEquals("Relay: Tomsk  ·  Mouse", a.relaySummary.getText().toString());
        clickRow(a, "Picture quality");
        choose(3);
        // Item 3 of the quality list is stored as 4.
        assertEquals(4, prefs.getInt("quality", 0));
        clickRow(a, "Maximum frame rate");
        // Item 3 here becomes a maxFps of 60, item 0 of mouse mode sets touchMode, item 1 of scale
        // is "width" and item 2 of pointer speed is 2f, as the restarted activity shows.
        choose(3);
        clickRow(a, "Mouse mode");
        choose(0);
        clickRow(a, "Scale");
        choose(1);
        clickRow(a, "Pointer speed");
        choose(2);
        // Each click flips a toggle from its default: the first four end up false, true, false and
        // false, and the two consent toggles turn on.
        for (String name : new String[]{"Show the computer's cursor", "View only", "Keep the screen on during outgoing sessions",
                "Use the hardware decoder", "Ad personalisation", "Install analytics"})
            click(find(a, name));
        clickRow(a, "Theme");
        choose(2);
        assertTrue(a.darkTheme);
        clickRow(a, "Language");
        // Item 1 of the language list switches to Russian, and the screen redraws at once.
        choose(1);
        assertNotNull(find(a, "Настройки"));
        assertTrue(prefs.getBoolean("personalizedAdsConsentYandexVk", false));
        assertTrue(prefs.getBoolean("installAnalyticsConsent", false));

        // The first activity is destroyed before the second starts, so the second can only have
        // read these values from preferences.
        controller.pause().stop().destroy();
        MainActivity b = start();
        assertEquals("tomsk", b.relay);
        assertEquals(60, b.maxFps);
        assertTrue(b.touchMode);
        assertEquals("width", b.scaleMode);
        assertEquals(2f, b.sensitivity, 0f);
        assertFalse(b.showCursor);
        assertTrue(b.viewOnly);
        assertFalse(b.keepScreenAwake);
        assertFalse(b.hardwareDecoding);
        assertTrue(b.darkTheme);
        assertEquals("ru", b.localizer.language);
        assertNotNull(find(b, "Подключиться"));
    }

    @Test
    public void legalDocumentsOpenFromSettings() {
        MainActivity a = startAnswered("en");
        click(find(a, "Settings"));
        String[][] docs = {{"Privacy policy", "Политика конфиденциальности"}, {"Terms of use", "Условия использования"}, {"Licences", "Лицензии"}};
        for (String[] doc : docs) {
            clickRow(a, doc[0]);
            assertEquals(doc[0], shadowOf(dialog()).getTitle().toString());
            TextView text = (TextView) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0);
            // Each document opens under its English title, yet its text starts with the Russian
            // title followed by a blank line.
            assertTrue(text.getText().toString().startsWith(doc[1] + "\n\n"));
            press(AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void newsStripRefusesContentTheServiceCannotSign() throws Exception {
        SharedPreferences news = RuntimeEnvironment.getApplication().getSharedPreferences("client-content", 0);
        byte[] body = new JSONObject().put("purpose", "mirador-client-content-v1").put("revision", 1).put("expires", 4102444800L)
                .put("android", "Cached notice").put("slots", new JSONObject()).toString().getBytes(StandardCharsets.UTF_8);
        // The body follows a 64-byte zero-filled prefix; the cached entry built from it must be
        // refused, leaving the strip empty.
        byte[] signed = new byte[64 + body.length];
        System.arraycopy(body, 0, signed, 64, body.length);
        String cached = new JSONObject().put("signed", Base64.getEncoder().encodeToString(signed)).toString();
        news.edit().putString("signed", cached).commit();
        MainActivity a = startAnswered("en");
        LinearLayout strip = (LinearLayout) a.homeLayout.getChildAt(1);
        assertEquals(0, strip.getChildCount());
        // Waits until the content request has reached the service and the news thread has ended,
        // so the empty strip and unchanged cache reflect a finished refresh.
        waitFor(() -> StandIns.log("account").stream().anyMatch(l -> l.startsWith("GET /updates/client-content-v1.json"))
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("BelmeRix-news")));
        assertEquals(0, strip.getChildCount());
        assertEquals(cached, news.getString("signed", ""));
        HttpResponse reply = AppUtils.sendServiceRequest("/updates/client-content-v1.json", null, 524288);
        assertEquals(200, reply.status);
        try {
            // The service's own reply is rejected with the same signature error, so no content can
            // reach the strip.
            AppUtils.parseSignedContent(new String(reply.body, StandardCharsets.UTF_8));
            fail();
        } catch (IOException e) {
            assertEquals("Invalid content signature", e.getMessage());
        }
    }

    @Test
    public void firstStartAsksConsentThenShowsTheBanner() throws Exception {
        MainActivity a = start();
        // Order of first-start questions: safe-access notice, install analytics, then ad
        // personalisation.
        assertEquals("Safe access", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Install analytics", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("installAnalyticsConsent", false));
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("VK"));
        // No banner loads while a consent question is still open.
        assertNull(a.adController.currentBanner);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("personalizedAdsConsentYandexVk", true));
        // The banner loads only after the window gains focus.
        controller.windowFocusChanged(true);
        waitFor(() -> a.adController.currentBanner != null && a.adController.container.getVisibility() == View.VISIBLE);
        // Leaving the home screen (settings) hides the banner again.
        click(find(a, "Settings"));
        assertNull(a.adController.currentBanner);
    }

    @Test
    public void navigationOpensAccountPhoneAccessAndFiles() {
        MainActivity a = startAnswered("en");
        click(find(a, "Account"));
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(find(a, "Phone access"));
        assertEquals(HostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Spaces are stripped from the typed id before it is passed to FilesActivity.
        a.idInput.setText("123 456 789");
        click(find(a, "File transfer"));
        Intent files = shadowOf(a).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), files.getComponent().getClassName());
        assertEquals("123456789", files.getStringExtra("id"));
    }

    @Test
    public void fileTransferRefusesANonNumericId() {
        MainActivity a = startAnswered("en");
        a.idInput.setText("12ab");
        click(find(a, "File transfer"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Enter the computer's numeric ID", a.statusText.getText().toString());
    }

    @Test
    public void legacyFpsKeyHonouredOnlyFor10Or60() {
        prefs.edit().putInt("fps", 30).commit();
        // A legacy value of 30 is ignored and gives the default of 20, while 10 is kept;
        // readMaxFps reads preferences on each call, so the later change counts without a restart.
        assertEquals(20, startAnswered("en").readMaxFps());
        prefs.edit().putInt("fps", 10).commit();
        assertEquals(10, controller.get().readMaxFps());
    }

    @Test
    public void answeredAnalyticsGoesStraightToTheAdsQuestion() {
        // Analytics is answered but ad personalisation is not, so the ads question is the first
        // dialog shown.
        prefs.edit().putBoolean("screenShareNoticeShown", true).putBoolean("installAnalyticsConsent", false).commit();
        start();
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("VK"));
    }
}
