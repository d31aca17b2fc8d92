/*
 * Turns gesture detector callbacks into pointer button sends on the activity, all through click.
 * In touch mode, click first moves the remote cursor to the touch point and sends nothing unless
 * the touch was accepted. Shared state lives on the activity: doubleTapPending links the second
 * tap's down to its up, and longPressed is set for other code to read.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ru.belmerix.connect.MainActivity;

/**
 * One-finger gestures on the remote picture, as the gestures help describes them: a tap is a left
 * click, a second tap a second click (double click), a second tap that moves drags (MultiTouchListener
 * presses the button once the finger passes the slop), a long press is a right click. In touch mode
 * the cursor first goes under the finger, and only presses that began over the picture count.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;

    public GestureListener(MainActivity activity) {
        this.activity = activity;
    }

    private void click(MotionEvent e, int button) {
        MainActivity a = activity;
        if (a.touchMode) {
            if (!a.touchAccepted) {
                return;
            }
            a.sendCursorMove(e.getX(), e.getY());
        }
        // Button masks: 8 left, 16 right.
        a.sendPointerButton(button);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Fires on the up of the first tap even when a second tap follows, so a double tap sends
        // two separate left clicks.
        click(e, 8);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.doubleTapPending = true;
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Only the second tap's up clicks, and only while the flag is still set.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && activity.doubleTapPending) {
            activity.doubleTapPending = false;
            click(e, 8);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Clearing the flag means that a second tap held into a long press sends only the right
        // click.
        activity.doubleTapPending = false;
        activity.longPressed = true;
        click(e, 16);
    }
}
