package ru.belmerix.connect;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import unnamed.OverlayPanel;

/**
 * The accessibility service that turns the computer's pointer into gestures: a press, its moves and
 * its release become one stroke; the right button is Back; the wheel a short swipe. Its keys and
 * typed text go to the input-focused field.
 */
public final class PhoneInputService extends AccessibilityService {
    public static volatile PhoneInputService instance;
    public OverlayPanel panel;
    public Path stroke;
    public long strokeStart;

    public static boolean isActive() {
        return instance != null;
    }

    @Override
    protected void onServiceConnected() {
        instance = this;
        panel = new OverlayPanel(this);
        HostService host = HostService.instance;
        if (host != null) host.refreshNotification();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        showPanel(false);
        instance = null;
        HostService host = HostService.instance;
        if (host != null) host.disableControl();
        super.onDestroy();
    }

    /** Main thread only. */
    public static void showPanel(boolean visible) {
        PhoneInputService service = instance;
        if (service != null) service.panel.show(visible);
    }

    /** mask: the low 3 bits 0 move, 1 press, 2 release, 3 wheel (y its direction); above them the button, 2 = right. */
    public static synchronized void pointer(int mask, int x, int y) {
        PhoneInputService service = instance;
        if (service == null) return;
        int type = mask & 7, wheel = y;
        x = Math.max(0, x);
        y = Math.max(0, y);
        if (type == 1 && mask >> 3 == 2) {
            service.performGlobalAction(GLOBAL_ACTION_BACK);
        } else if (type == 1) {
            service.stroke = new Path();
            service.stroke.moveTo(x, y);
            service.strokeStart = SystemClock.uptimeMillis();
        } else if (type == 0 && service.stroke != null) {
            service.stroke.lineTo(x, y);
        } else if (type == 2 && service.stroke != null) {
            service.stroke.lineTo(x, y);
            service.gesture(service.stroke, Math.min(10_000L, Math.max(1L, SystemClock.uptimeMillis() - service.strokeStart)));
            service.stroke = null;
        } else if (type == 3) {
            int centerX = service.getResources().getDisplayMetrics().widthPixels / 2, centerY = service.getResources().getDisplayMetrics().heightPixels / 2;
            Path swipe = new Path();
            swipe.moveTo(centerX, centerY);
            swipe.lineTo(centerX, wheel > 0 ? centerY + centerY / 2 : centerY / 2);
            service.gesture(swipe, 200L);
        }
    }

    /** A key (TextInputView's codes: 2 Backspace, 27 Enter, 8 Escape as Back; others dropped) or, with key 0, typed text. */
    public static synchronized void key(int key, String text) {
        PhoneInputService service = instance;
        if (service == null) return;
        if (key == 8) {
            service.performGlobalAction(GLOBAL_ACTION_BACK);
            return;
        }
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        AccessibilityNodeInfo field = root == null ? null : root.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
        if (field == null || !field.isEditable()) return;
        CharSequence current = field.getText() == null || field.isShowingHintText() ? "" : field.getText();
        if (key == 27 && Build.VERSION.SDK_INT >= 30) {
            field.performAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER.getId());
        } else if (key == 2 && current.length() > 0 || key == 0 && !text.isEmpty()) {
            Bundle arguments = new Bundle();
            arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, key == 2 ? current.subSequence(0, current.length() - 1) : current + text);
            field.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
        }
    }

    public void gesture(Path path, long duration) {
        dispatchGesture(new GestureDescription.Builder().addStroke(new GestureDescription.StrokeDescription(path, 0L, duration)).build(), null, null);
    }
}
