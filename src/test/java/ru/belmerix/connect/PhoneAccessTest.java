/*
 * Robolectric tests that drive HostActivity through its buttons and dialogs, run HostService and
 * PhoneInputService by hand through ServiceControllers, and check the results in the activity's
 * views and in StandIns.log("phone"). setUp starts StandIns and builds a fresh activity for every
 * test, and tearDown destroys whatever services the test created. enable() is the shared path: it
 * presses the enable button, answers the screen-capture request with a proxied IMediaProjection,
 * and starts HostService from the intent the activity issued. PhoneSide.connect then plays the
 * computer, and consentDialog() waits for the prompt the activity raises. Results arrive through
 * the main looper and other threads, so every such check goes through waitFor.
 */
package ru.belmerix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.PhoneSide;
import standin.StandIns;
import unnamed.AccountClient;
import unnamed.BaseSoftInputAction;
import unnamed.DeviceIdentity;
import unnamed.OverlayPanel;

/** Phone access: HostActivity, HostService and PhoneInputService against the relay's phone side and a stand-in computer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccessTest {
    /**
     * Controllers of services a test started. enable() inserts HostService at index 0, so
     * services.remove(0) picks the host even when control() added PhoneInputService earlier;
     * tearDown destroys whatever is left.
     */
    final List<ServiceController<?>> services = new ArrayList<>();
    HostActivity activity;

    @Before
    public void setUp() throws Exception {
        // StandIns is started before HostActivity is built; setup() runs the activity's create,
        // start and resume.
        StandIns.start();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ServiceController<?> service : services) service.destroy();
    }

    @Test
    public void opensScreen() {
        // The ID is shown in groups of three digits: the lookahead adds a space after each three
        // digits that another digit follows, so "123456789" becomes "123 456 789" and "1234"
        // becomes "123 4".
        waitFor(() -> text(activity.idView).equals(DeviceIdentity.ownId(activity).replaceAll("(\\d{3})(?=\\d)", "$1 ")));
        assertEquals("○ " + tr("Доступ выключен"), text(activity.accessStatusView));
        assertEquals(tr("Включить доступ"), text(activity.enableButton));
        assertEquals(tr("Показ экрана не включён"), text(activity.hintView));
        assertTrue(all(activity.getWindow().getDecorView()).contains(tr("Управление")));
        // With access off, the control switch can still be toggled; enablesAndStopsAccess checks
        // that it is disabled once access is on.
        assertTrue(activity.controlSwitch.isEnabled());
    }

    @Test
    public void enablesAndStopsAccess() throws Exception {
        HostService host = enable();
        // Access is expected to run as a foreground service whose notification is posted and not
        // withdrawn.
        assertTrue(shadowOf(host).getLastForegroundNotification() != null && !shadowOf(host).isForegroundStopped());
        assertEquals(1, Collections.frequency(StandIns.log("phone"), "registered " + host.phoneId));
        // A second registerPhone with the same identity must succeed, yet the phone log must still
        // hold exactly one registration line for this ID.
        assertTrue(AccountClient.registerPhone(DeviceIdentity.load(activity)));
        assertEquals(1, Collections.frequency(StandIns.log("phone"), "registered " + host.phoneId));
        assertEquals(DeviceIdentity.ownId(activity), host.phoneId);
        waitFor(() -> text(activity.accessStatusView).equals("● " + tr("Готов к подключению")));
        assertFalse(activity.controlSwitch.isEnabled());
        // A second press on the same button turns access off. Robolectric only records the stop
        // request, so the test destroys the HostService controller itself and then expects the
        // static instance to be cleared.
        activity.enableButton.performClick();
        assertEquals(HostService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        services.remove(0).destroy();
        assertNull(HostService.instance);
        waitFor(() -> text(activity.enableButton).equals(tr("Включить доступ")));
    }

    @Test
    public void incomingConnectionWithCode() throws Exception {
        // Turning on the code switch makes a secret; the dialog this opens is dismissed before
        // access is enabled, so that consentDialog later finds the connection prompt.
        activity.codeSwitch.performClick();
        String secret = new BaseSoftInputAction(activity).loadSecret().getString("secret");
        activity.pendingDialog.dismiss();
        HostService host = enable();
        // The wrong code changes only the first digit by 5 modulo 10, so it always differs from
        // the right one: "123456" becomes "623456". The wrong code is sent before the right one.
        String code = totp(secret), wrong = (char) ('0' + (code.charAt(0) - '0' + 5) % 10) + code.substring(1);
        PhoneSide.connect(host.phoneId, "300100200", "Stand-in PC", 2, new String[] {wrong, code});
        Dialog consent = consentDialog();
        assertTrue(all(consent.getWindow().getDecorView()).contains("Stand-in PC\nID: 300100200"));
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both code attempts must appear in the phone log before the connection: first the request
        // for a code, then the rejection of the wrong one.
        waitFor(() -> StandIns.log("phone").stream().anyMatch(line -> line.startsWith("300100200 connected")));
        assertTrue(StandIns.log("phone").containsAll(List.of("300100200 2FA Required", "300100200 Wrong 2FA Code")));
        waitFor(() -> text(activity.accessStatusView).equals("● " + tr("Компьютер подключён")));
        waitFor(() -> host.encoder != null);
        // On a device the mirrored screen feeds the encoder's surface; under Robolectric one queued buffer stands in for a frame.
        MediaCodec encoder = host.encoder;
        // The timeout is in microseconds, so the test waits up to one second for a free input
        // buffer.
        int index = encoder.dequeueInputBuffer(1_000_000L);
        encoder.getInputBuffer(index).put(new byte[] {0, 0, 0, 1, 0x65, 1});
        // Six bytes queued with the key-frame flag are enough for the encoder to produce output,
        // which should then appear as a video line in the phone log.
        encoder.queueInputBuffer(index, 0, 6, 0L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        waitFor(() -> StandIns.log("phone").contains("300100200 video"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // The legacy mode's drawing slows down with each frame of a shown window.
    public void remoteControl() {
        // The field is added to the activity and focused in control(), so typed text from the
        // computer lands in it.
        EditText field = new EditText(activity);
        PhoneInputService input = control(field, "tap 120,340", "tap 500,900", "type hellox", "key 2");
        // The field must end as "hello", so "key 2" is expected to delete the trailing x; the two
        // taps must each have dispatched a gesture.
        waitFor(() -> text(field).equals("hello") && shadowOf(input).getGesturesDispatched().size() == 2);
        assertEquals(List.of("120.0,340.0", "500.0,900.0"), points(input));
        OverlayPanel panel = input.panel;
        // Dragging the panel's view by 50 right and 100 down must leave its window at 50,300.
        panel.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 110, 0));
        assertEquals("50,300", panel.layoutParams.x + "," + panel.layoutParams.y);
        // Index 0 is HostService here; destroying it alone must hide the control panel of the
        // still running PhoneInputService.
        services.remove(0).destroy();
        assertFalse(input.panel.shown);
    }

    /** Control turned on (the disclosure accepted, the accessibility service connected), field focused on the phone's screen,
     *  access on, and a computer let in with control that sends commands through PhoneSide. */
    PhoneInputService control(EditText field, String... commands) {
        activity.controlSwitch.performClick();
        AlertDialog disclosure = (AlertDialog) activity.pendingDialog;
        // Clicking the switch only raises the disclosure; the switch stays off until the user
        // accepts it and the accessibility service connects.
        assertFalse(activity.controlSwitch.isChecked());
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the activity act on the accepted disclosure and open the
        // accessibility settings.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Robolectric never binds an accessibility service after the settings screen, so the test
        // creates it and calls onServiceConnected as the system would.
        ServiceController<PhoneInputService> input = Robolectric.buildService(PhoneInputService.class).create();
        services.add(input);
        input.get().onServiceConnected();
        waitFor(() -> activity.controlSwitch.isChecked());
        // Once control is on, the activity has another dialog pending, which is dismissed so that
        // it does not count as the consent prompt.
        activity.pendingDialog.dismiss();
        activity.addContentView(field, new ViewGroup.LayoutParams(200, 50));
        field.requestFocus();
        View root = field.getRootView();
        // What the window manager tells a shown window; the accessibility queries see only visible windows.
        root.getViewRootImpl().dispatchAppVisibility(true);
        AccessibilityNodeInfo rootNode = root.createAccessibilityNodeInfo();
        rootNode.setQueryFromAppProcessEnabled(root, true);
        // The service's view of the active window becomes this activity's view tree, so typed text
        // can reach the focused field.
        shadowOf(input.get()).setRootInActiveWindow(rootNode);
        HostService host = enable();
        PhoneSide.connect(host.phoneId, "300100300", "Stand-in PC", 1, new String[0], commands);
        Dialog consent = consentDialog();
        // The consent prompt carries a switch that grants control; it must be enabled here, and
        // the test turns it on before accepting.
        Switch control = find(consent.getWindow().getDecorView(), Switch.class);
        assertTrue(control.isEnabled());
        control.setChecked(true);
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> input.get().panel.shown);
        return input.get();
    }

    /** Where each dispatched gesture starts. */
    static List<String> points(PhoneInputService input) {
        return shadowOf(input).getGesturesDispatched().stream().map(gesture -> {
            RectF bounds = new RectF();
            // A tap is a one-point stroke, so the bounds of its path collapse to that point and
            // left,top is where it was tapped.
            gesture.description().getStroke(0).getPath().computeBounds(bounds, true);
            return bounds.left + "," + bounds.top;
        }).collect(Collectors.toList());
    }

    @Test
    public void deniedConnection() {
        HostService host = enable();
        PhoneSide.connect(host.phoneId, "300100400", "Stand-in PC", 2, new String[0]);
        ((AlertDialog) consentDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> StandIns.log("phone").contains("300100400 Подключение отклонено"));
        waitFor(() -> !host.connected && text(activity.accessStatusView).equals("● " + tr("Готов к подключению")));
    }

    @Test
    public void notificationsOffAndProjectionRefused() {
        // With notifications blocked, the enable button first shows a dialog; its negative button
        // carries on without notifications.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        activity.enableButton.performClick();
        ((AlertDialog) activity.pendingDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the screen-capture request must end in a toast and no service start at all.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(tr("Показ экрана не разрешён"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    /** The enable button, the screen-capture permission granted, and HostService started as the activity asks. */
    HostService enable() {
        activity.enableButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Every call on the proxy answers true, 0 or null according to its return type, so nothing
        // fails when the projection is queried.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[] {IMediaProjection.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null);
        Bundle extras = new Bundle();
        // Returning the proxy from queryLocalInterface makes the binder count as a local object,
        // so turning it into an IMediaProjection yields the proxy with no IPC.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        });
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        // The service is built from the intent the activity asked to start, then created and
        // started with flags 0 and start ID 1.
        ServiceController<HostService> service = Robolectric.buildService(HostService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        services.add(0, service);
        // The service is ready only after its setup settles on the main looper, so the test waits
        // before any computer connects.
        waitFor(() -> service.get().readyToConnect);
        return service.get();
    }

    Dialog consentDialog() {
        // activeDialog is set before it is shown, so the test waits until it is both set and
        // showing.
        waitFor(() -> activity.activeDialog != null && activity.activeDialog.isShowing());
        return activity.activeDialog;
    }

    String tr(String text) {
        // Expected texts go through the activity's own localizer, so the assertions hold in any
        // locale.
        return activity.localizer.translate(text);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String all(View view) {
        // Depth-first, each TextView's text followed by "|", so a text can be found by contains()
        // wherever it sits.
        StringBuilder out = new StringBuilder(view instanceof TextView ? text((TextView) view) + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(all(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    static <T> T find(View view, Class<T> type) {
        // Returns the first match in depth-first order, the root included, or null when none
        // exists.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper (the screen's 400 ms poll included) until the condition holds, at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each pass advances the looper by 100 ms, so delayed main-thread tasks fire without
            // real waiting; the short real sleep lets background threads make progress too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the owner's authenticator app shows for the secret now (RFC 6238: SHA-1, 30 s, 6 digits). */
    static String totp(String secret) throws Exception {
        // Base32 carries 5 bits per character, so a 32-character secret gives 160 bits, that is 20
        // key bytes.
        ByteBuffer key = ByteBuffer.allocate(secret.length() * 5 / 8);
        for (int i = 0, bits = 0, buffer = 0; i < secret.length(); i++) {
            // Five bits of each character go into the low end of the buffer; a whole byte is
            // written out once 8 or more bits are held, and the rest stay for the next one.
            buffer = buffer << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(secret.charAt(i));
            if ((bits += 5) >= 8) key.put((byte) (buffer >> (bits -= 8)));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.array(), "HmacSHA1"));
        // The counter is the number of whole 30-second steps since the epoch, as 8 big-endian
        // bytes.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        // The low 4 bits of the last of the 20 HMAC-SHA1 bytes pick an offset from 0 to 15; the
        // four bytes from there, with the sign bit cleared and taken modulo one million, give the
        // six-digit code, zero-padded.
        return String.format("%06d", (ByteBuffer.wrap(hash, hash[19] & 15, 4).getInt() & 0x7fffffff) % 1000000);
    }
}
