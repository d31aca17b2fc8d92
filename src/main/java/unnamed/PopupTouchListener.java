/*
 * Touch listener that returns false on every path, so the view's own handling still runs. It only
 * schedules or cancels the host's mResizePopupRunnable on the host's handler.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupHost popupHost;

    public PopupTouchListener(PopupHost popupHost) {
        this.popupHost = popupHost;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        PopupHost host = this.popupHost;
        // A press inside a showing popup schedules mResizePopupRunnable after 250 ms, and release
        // cancels it.
        if (action == MotionEvent.ACTION_DOWN) {
            PopupWindow popupWindow = host.mPopup;
            // Touch coordinates are truncated to int. A press counts only inside the popup's own
            // area, from 0 up to but not including its width and height.
            if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < host.mPopup.getWidth() && y >= 0 && y < host.mPopup.getHeight()) {
                host.mHandler.postDelayed(host.mResizePopupRunnable, 250L);
                return false;
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            // Only ACTION_UP cancels. A cancel or move event leaves a pending run in place.
            host.mHandler.removeCallbacks(host.mResizePopupRunnable);
        }
        return false;
    }
}
