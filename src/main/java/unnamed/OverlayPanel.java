/*
 * A floating status label that the accessibility service shows over other apps. show() adds or
 * removes it through the window manager and tracks shown. moveOverlay() places it from the start
 * position and touch offset, which the dragging code must set when a drag begins. A tap brings up
 * HostActivity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ru.belmerix.connect.HostActivity;
import ru.belmerix.connect.PhoneInputService;

/** The panel over every app while a computer controls the phone: dragged by MultiTouchListener kind 1, a tap opens HostActivity. */
public final class OverlayPanel implements View.OnClickListener {
    public final PhoneInputService service;
    public final TextView view;
    /**
     * TYPE_ACCESSIBILITY_OVERLAY needs the window manager of a running accessibility service.
     * FLAG_NOT_FOCUSABLE leaves key input to the app beneath.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    public float touchOffsetX, touchOffsetY;
    public int startX, startY;
    public boolean shown;

    public OverlayPanel(PhoneInputService service) {
        this.service = service;
        view = new TextView(service);
        // The label is translated with the language saved in the "interface" preferences, falling
        // back to "system".
        view.setText(new Localizer(service, service.getSharedPreferences("interface", 0).getString("language", "system")).translate("● Телефоном управляет компьютер"));
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xCCB82D40);
        view.setPadding(24, 16, 24, 16);
        view.setOnTouchListener(new MultiTouchListener(this, (byte) 1));
        view.setOnClickListener(this);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Anchored at the top start corner, so x and y are offsets from that corner and the panel
        // starts 200 px down.
        layoutParams.y = 200;
    }

    public void show(boolean visible) {
        WindowManager windows = service.getSystemService(WindowManager.class);
        // The shown flag guards both calls, so a repeated show(true) or show(false) changes
        // nothing.
        if (visible && !shown) windows.addView(view, layoutParams);
        if (!visible && shown) windows.removeView(view);
        shown = visible;
    }

    public void moveOverlay(float rawX, float rawY) {
        // The new position is the start plus how far the finger moved. With start 0,200, offset
        // 50,50 and raw 80,300 it gives 30,450.
        layoutParams.x = startX + Math.round(rawX - touchOffsetX);
        layoutParams.y = startY + Math.round(rawY - touchOffsetY);
        // While hidden, only the params change, and the next show(true) adds the view at the new
        // place.
        if (shown) service.getSystemService(WindowManager.class).updateViewLayout(view, layoutParams);
    }

    @Override
    public void onClick(View clicked) {
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
        service.startActivity(new Intent(service, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
