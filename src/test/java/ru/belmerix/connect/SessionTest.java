/*
 * Robolectric tests for MainActivity as the controlling side: an ID is typed, the password and
 * code dialogs are answered, and the session is checked as connected and fed frames, and toolbar
 * actions are checked as input lines in StandIns.log("input"). The ValidSurface shadow gives
 * SurfaceView a holder with a real Surface, and setUp registers an H.264 decoder that records each
 * frame's size in decoded. Most tests go through the helpers: connect, answer for dialogs, menu
 * for toolbar lists, and received to match input lines. Since the work runs on other threads,
 * await polls and runs the main looper between checks.
 */
package ru.belmerix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import standin.Computer;
import standin.StandIns;

/** Connecting to the stand-in computer through the relay and controlling it, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionTest.ValidSurface.class)
public class SessionTest {
    MainActivity activity;
    /**
     * The decoder callback adds to this list while the test thread reads it, hence a copy-on-write
     * list.
     */
    final java.util.List<Integer> decoded = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The device's surface: Robolectric's holder has none, a device's is valid once created. */
    @Implements(SurfaceView.class)
    public static class ValidSurface extends ShadowSurfaceView {
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            // One Surface over a SurfaceTexture is made per shadow and returned on every call.
            final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The device's decoder: records the size of every frame it is given.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 64, (in, out) -> {
            // Each decoded frame records its size and writes one byte of output, so the codec
            // yields an output buffer per frame.
            decoded.add(in.remaining());
            out.put(new byte[1]);
        }));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity posted during setup before any test acts.
        ShadowLooper.idleMainLooper();
    }

    /** The session service outlives a test in this sandbox: end what a test left open. */
    @org.junit.After
    public void tearDown() {
        // Passing true to resetToHome ends a session a test left open, so the next test starts
        // with none.
        if (activity.sessionActive) activity.resetToHome(true);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 passes of 50 ms, about ten seconds; the check after the loop makes a timeout
        // fail the test, while a late success still passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    void connect(String id) {
        activity.idInput.setText(id);
        activity.connectButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the dialog that holds an EditText, types text in it and presses its positive button. */
    void answer(String text) throws InterruptedException {
        // The latest dialog is used only once it is an AlertDialog, showing and holding an
        // EditText, so a stale dialog without a field is not answered.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() && field(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    static String texts(View v) {
        // Each TextView, EditText included, adds its text and a newline; groups add their
        // children's texts in depth-first order.
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    static View withText(View v, String text) {
        // contentEquals compares the text with the CharSequence, so styled text still matches
        // plain text.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Connects to the plain stand-in computer, typing its password. */
    void session() throws Exception {
        connect(Computer.ID);
        answer(Computer.PASSWORD);
        // A session counts as ready once the activity reports a connection and at least one frame
        // has reached the decoder.
        await(() -> activity.connected && !decoded.isEmpty());
    }

    /** Clicks the toolbar button with this text, then the item at index of the list dialog it opens. */
    void menu(String button, int index) {
        withText(activity.toolbar, button).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric's clickOnItem picks the list entry as if it were tapped.
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the computer to record an input line containing part, after the lines seen before. */
    static void received(int before, String part) throws InterruptedException {
        java.util.List<String> input = StandIns.log("input");
        try {
            // Lines before the index before are skipped, so a line from an earlier action cannot
            // satisfy the check.
            await(() -> input.stream().skip(before).anyMatch(l -> l.contains(part)));
        } catch (AssertionError e) {
            // The timeout is reported again with the expected part and the recorded lines, for
            // easier diagnosis.
            throw new AssertionError(part + " not in " + input);
        }
    }

    @Test
    public void connectById() throws Exception {
        // Five digits are rejected at once with a request for a numeric ID; the status is set
        // before any network work, so no wait is needed.
        connect("12345");
        assertEquals(activity.localize("Введите числовой ID компьютера"), activity.statusText.getText().toString());
        connect("111 111 111");
        await(() -> activity.statusText.getText().toString().equals(activity.localize("Удалённый компьютер не в сети")));
        // An ID typed with spaces is accepted; the prompt must then name Computer.ID, and the test
        // ticks the save-password box before answering.
        connect("123 456 789");
        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.localize("Введите пароль компьютера ") + Computer.ID));
        ((android.widget.CheckBox) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.localize("Сохранить пароль"))).setChecked(true);
        answer(Computer.PASSWORD);
        await(() -> activity.connected && !decoded.isEmpty());
        assertEquals(View.VISIBLE, activity.sessionLayout.getVisibility());
        // A saved login leaves the last ID in prefs, the computer as the first entry in peerStore
        // and the password in passwordStore.
        assertEquals(Computer.ID, activity.prefs.getString("lastId", ""));
        assertEquals(Computer.ID, ((unnamed.SavedDevice) activity.peerStore.search("", false).get(0)).id);
        assertEquals(Computer.PASSWORD, new String(activity.passwordStore.loadPassword(Computer.ID, false)));
    }

    @Test
    public void control() throws Exception {
        session();
        int before = StandIns.log("input").size();
        menu("\u22ee", 1);
        // The trailing space in the expected text makes "1=17" match only as a whole value, not as
        // the start of a longer number.
        received(before, "10 {1=17 ");
        menu("\u22ee", 2);
        received(before, "10 {1=3 2=0 3=2}");
        // Text is committed through keyInput's InputConnection, as a soft keyboard would send it.
        activity.keyInput.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("hi", 1);
        received(before, "hi");
        // before is moved on so "7=2" and later lines are searched only among lines sent after
        // this point.
        before = StandIns.log("input").size();
        activity.soundButton.performClick();
        received(before, "7=2");
        // This menu entry opens a second list, and item 3 of that list is picked.
        menu("\u2699", 4);
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper();
        received(before, "1=4");
        menu("\u2699", 6);
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        received(before, "19 {5={1=0}}");
        // The last entry asks for confirmation; accepting must end the session and show the home
        // layout again.
        menu("\u2699", 7);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
    }

    /** Sends one touch event at (x, y) to the session surface, as the device would. */
    void touch(int action, float x, float y) {
        activity.desktopContainer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Input mode menu: item 0 treats a touch as a tap at the touched point of the picture, and
     * item 1 moves a pointer as on a touchpad.
     */
    @Test
    public void pointerScaleAndInfo() throws Exception {
        session();
        int before = StandIns.log("input").size();
        menu(activity.inputModeButton.getText().toString(), 0);
        // A tap a quarter into the picture is a left click at a quarter of the 1920x1080 display (zigzag: 480 -> 960).
        float x = activity.originX() + activity.desktopFrame.getWidth() / 4f, y = activity.originY() + activity.desktopFrame.getHeight() / 4f;
        touch(android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(android.view.MotionEvent.ACTION_UP, x, y);
        received(before, "10 {1=9 2=960 3=540}");
        menu(activity.inputModeButton.getText().toString(), 1);
        // Mouse mode: a 50 px drag moves the pointer 50 / fitScale remote pixels to the right.
        touch(android.view.MotionEvent.ACTION_DOWN, 10, 10);
        touch(android.view.MotionEvent.ACTION_MOVE, 60, 10);
        touch(android.view.MotionEvent.ACTION_UP, 60, 10);
        // The pointer starts at 480 and moves 50 / fitScale; doubled, as with the tap. With
        // fitScale 0.5 the move is 100, giving 2 * 580 = 1160.
        received(before, "10 {1=0 2=" + 2 * Math.round(480 + 50 / activity.fitScale) + " 3=540}");
        float fit = activity.fitScale;
        // Item 3 of the zoom menu sets zoom to 1.25, item 4 of the ⋮ menu puts it back to 1; items
        // 2 and 0 of the zoom menu set a 1:1 scale and restore the fitted one.
        menu("\u2194", 3);
        assertEquals(1.25f, activity.zoom, 0.001f);
        menu("\u22ee", 4);
        assertEquals(1f, activity.zoom, 0.001f);
        menu("\u2194", 2);
        assertEquals(1f, activity.fitScale, 0.001f);
        menu("\u2194", 0);
        assertEquals(fit, activity.fitScale, 0.001f);
        // The info entry opens a dialog that must name the connected computer.
        menu("\u2699", 3);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ID: " + Computer.ID));
    }

    @Test
    public void survivesRecreation() throws Exception {
        // Uses its own controller, unlike setUp, because the activity must be recreated later in
        // this test.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        session();
        assertEquals(SessionService.class.getName(), org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start, so the test creates the service and checks that its
        // notification names the computer.
        SessionService service = Robolectric.buildService(SessionService.class).create().startCommand(0, 1).get();
        assertEquals(Computer.ID, org.robolectric.Shadows.shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));
        // After recreation the new activity must pick up the running session, without a new login,
        // and still send input.
        controller.recreate();
        activity = controller.get();
        int before = StandIns.log("input").size();
        await(() -> activity.connected && activity.session != null);
        menu("\u22ee", 0);
        received(before, "10 {1=9 ");
    }

    @Test
    public void onlineStatus() throws Exception {
        activity.peerStore.addRecent(Computer.ID, "", "", "", 0, 30, true, false);
        activity.peerStore.addRecent("111111111", "", "", "", 0, 30, true, false);
        // startPresence should fill statusCache with one entry per saved computer: true for the
        // one that is online, false for the other.
        activity.startPresence();
        await(() -> activity.statusCache.size() == 2);
        assertEquals(true, activity.statusCache.get(Computer.ID));
        assertEquals(false, activity.statusCache.get("111111111"));
    }

    @Test
    public void wrongPassword() throws Exception {
        connect(Computer.ID);
        answer("wrong");
        // A wrong password brings the dialog back with the error, and the right answer must then
        // still connect.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.localize("Неверный пароль")));
        answer(Computer.PASSWORD);
        await(() -> activity.connected);
    }

    @Test
    public void twoFactor() throws Exception {
        connect(Computer.ID_2FA);
        answer(Computer.PASSWORD_2FA);
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Код подтверждения"));
        // The test expects a code of all zeros to be rejected before the real code connects.
        answer("000000");
        await(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.localize("Неверный код")));
        answer(Computer.CODE_2FA);
        await(() -> activity.connected);
    }
}
