/*
 * Forwards each pinch step from the gesture detector to the activity's zoomAt, with the step's
 * scale factor and the focus point between the fingers.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import ru.belmerix.connect.MainActivity;

/** Pinch zoom of the remote picture around the fingers. */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MainActivity activity;

    public ScaleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        activity.zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Returning true marks the step as used, so the detector measures the next factor from
        // here instead of accumulating.
        return true;
    }
}
