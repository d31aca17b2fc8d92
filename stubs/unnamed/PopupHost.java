// Stand-in for a part of AndroidX appcompat (ListPopupWindow), used only by library code in this tree.
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

public class PopupHost {
    public PopupWindow mPopup;
    public Handler mHandler;
    public Runnable mResizePopupRunnable;

    public View getAnchorView() {
        return null;
    }

    /**
     * Does nothing in this stub, unlike AndroidX, which shows the popup.
     */
    public void show() {
    }
}
