/*
 * Rescales the remote picture whenever the observed view's width or height changes.
 */
package unnamed;

import android.view.View;

import ru.belmerix.connect.MainActivity;

/** The desktop container's size changed: the remote picture is scaled again. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final byte kind;

    public LayoutChangeListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Moves that keep the same size are ignored. updateScale is posted, not called, so it runs
        // on a later turn of the view's message queue, outside this layout callback.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            v.post(activity::updateScale);
        }
    }
}
