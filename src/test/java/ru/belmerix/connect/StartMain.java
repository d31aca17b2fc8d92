/*
 * Three Robolectric test methods, driven by system properties, serve as command-line tools for the
 * app. start builds a chosen activity, prints its visible text as an indented tree and writes PNG
 * screenshots of it and of any open dialog. connect drives MainActivity through the ID field, the
 * password prompt and the first video frame, then reports what input StandIns logged. phone
 * scripts taps and typing through PhoneAccessTest. Each method calls StandIns.start before
 * building anything, and all of them share the helpers at the bottom. connect and phone return at
 * once unless their own properties are set, so a run with no properties does only start.
 */
package ru.belmerix.connect;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowLooper;
import standin.StandIns;

/** The start command: starts the stand-in servers, builds MainActivity, prints what the screen shows, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = SessionTest.ValidSurface.class)
public class StartMain {
    /**
     * Runs on every invocation, since it checks no property. Without -Dscreen it builds the home
     * screen, MainActivity.
     */
    @Test
    public void start() throws Exception {
        StandIns.start();
        // -Dscreen=AccountActivity (or FilesActivity, HostActivity) starts that screen instead of the home screen
        // (FilesActivity with the ID given by -Dconnect).
        Class<? extends android.app.Activity> screen = Class.forName("ru.belmerix.connect." + System.getProperty("screen", "MainActivity")).asSubclass(android.app.Activity.class);
        // An unknown -Dscreen name has already failed with ClassNotFoundException, and a class
        // that is not an Activity fails in asSubclass. The "id" extra always carries -Dconnect,
        // even for screens that never read it. setup() runs the activity through create, start and
        // resume before get() returns it.
        android.app.Activity activity = Robolectric.buildActivity(screen, new android.content.Intent().putExtra("id", System.getProperty("connect"))).setup().get();
        // Runs the work that creation posted to the main looper, such as dialogs shown on resume,
        // so the print and the screenshot see the settled screen.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen ==");
        print(root, 0);
        shot(root, "target/start.png");
        // getLatestDialog may return a dialog that was already dismissed, so only one that is
        // still showing is printed and captured.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("== dialog ==");
            print(d, 0);
            shot(d, "target/start-dialog.png");
        }
    }

    /** -Dconnect=<ID> -Dpassword=<password>: types the ID, presses Connect and answers the password prompt
     *  (the legacy graphics mode, whose surfaces are valid, so that the computer's frames reach the decoder). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void connect() throws Exception {
        // When -Dscreen is set, start already covers that screen, so this method steps aside.
        if (System.getProperty("connect") == null || System.getProperty("screen") != null) return;
        StandIns.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        java.util.concurrent.atomic.AtomicInteger frames = new java.util.concurrent.atomic.AtomicInteger();
        // Registers a fake AVC decoder for this run, with 65536-byte input and 64-byte output
        // buffers. The callback counts the buffers it receives and prints the size of the first
        // one only. It writes one byte to each output so that the decoder produces a result.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 64, (in, out) -> {
            if (frames.getAndIncrement() == 0) System.out.println("frame from the computer to the decoder: " + in.remaining() + " bytes");
            out.put(new byte[1]);
        }));
        main.idInput.setText(System.getProperty("connect"));
        main.connectButton.performClick();
        // Polls up to 200 rounds (a little over 10 s of sleeping) until the open dialog holds the
        // field that SessionTest.field finds. If no such prompt appears, the click below is
        // skipped.
        for (int i = 0; i < 200 && SessionTest.field(dialogView()) == null; i++) idle();
        if (SessionTest.field(dialogView()) != null) {
            // Without -Dpassword the prompt is answered with an empty string.
            SessionTest.field(dialogView()).setText(System.getProperty("password", ""));
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        // Waits for both conditions: main.connected must be true and at least one frame must have
        // reached the decoder.
        for (int i = 0; i < 200 && (!main.connected || frames.get() == 0); i++) idle();
        if (main.connected) {
            // Opens the toolbar's overflow control, found by its vertical-ellipsis text, and then
            // clicks the first entry of the list dialog it shows.
            SessionTest.withText(main.toolbar, "\u22ee").performClick();
            ShadowLooper.idleMainLooper();
            org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        }
        // Twenty more rounds (about 1 s) give the session time to deliver input before
        // StandIns.log("input") is read.
        for (int i = 0; i < 20; i++) idle();
        System.out.println("connected: " + main.connected + "; input the computer received: " + StandIns.log("input"));
        System.out.println("== session screen ==");
        print(main.getWindow().getDecorView(), 0);
    }

    /** -Dscreen=HostActivity -Dtaps=x,y,x,y... -Dtype=text: a computer, let in with control through PhoneSide, taps at those
     *  points and types the text into a field focused on the phone; prints where the gestures landed and the field's text. */
    @Test
    public void phone() throws Exception {
        // Either property is enough. Without both, the method returns before StandIns.start.
        if (System.getProperty("taps") == null && System.getProperty("type") == null) return;
        StandIns.start();
        PhoneAccessTest phone = new PhoneAccessTest();
        phone.setUp();
        // An unset or empty -Dtaps splits to one empty string, which yields no tap commands.
        String[] taps = System.getProperty("taps", "").split(",");
        java.util.List<String> commands = new java.util.ArrayList<>();
        // Takes numbers in pairs. A trailing odd number is dropped, so "10,20,30" gives only "tap
        // 10,20".
        for (int i = 0; i + 1 < taps.length; i += 2) commands.add("tap " + taps[i] + "," + taps[i + 1]);
        String type = System.getProperty("type", "");
        if (!type.isEmpty()) commands.add("type " + type);
        android.widget.EditText field = new android.widget.EditText(phone.activity);
        PhoneInputService input = phone.control(field, commands.toArray(new String[0]));
        // taps.length / 2 rounds down to the same count the loop produced, for example 3 / 2 = 1.
        // An empty -Dtype waits for an empty field.
        PhoneAccessTest.waitFor(() -> PhoneAccessTest.points(input).size() == taps.length / 2 && field.getText().toString().equals(type));
        System.out.println("gestures on the phone at: " + PhoneAccessTest.points(input) + "; the focused field: " + field.getText());
        phone.tearDown();
    }

    /**
     * Returns the decor view of the latest dialog only while it is showing, and null otherwise, so
     * the polling loops can call SessionTest.field on it at any time.
     */
    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /**
     * Runs the tasks queued on the main looper, then sleeps 50 ms so that background threads can
     * make progress and post back. Callers count rounds of this, so 200 calls take about 10 s.
     */
    static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }

    /**
     * Walks the tree depth first, indenting two spaces per level. A view that is not VISIBLE hides
     * its whole subtree. Any TextView subclass (buttons, edit fields) prints when it has text or a
     * hint.
     */
    static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String hint = ((TextView) v).getHint() == null ? "" : " (hint: " + ((TextView) v).getHint() + ")";
            if (t.length() > 0 || !hint.isEmpty())
                System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + ": " + t + hint);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth + 1);
    }

    /**
     * A view that has not been laid out reports width 0, so the size falls back to 1080x1920.
     * Measuring and laying out with exact specs gives the view bounds to draw into.
     * FileOutputStream throws if the target folder does not exist. PNG is lossless, so the quality
     * value 100 does not change the output.
     */
    static void shot(View v, String path) throws Exception {
        int w = v.getWidth() > 0 ? v.getWidth() : 1080, h = v.getHeight() > 0 ? v.getHeight() : 1920;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path + " " + w + "x" + h);
    }
}
