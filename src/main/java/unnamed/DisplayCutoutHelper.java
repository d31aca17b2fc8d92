package unnamed;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    /**
     * Lets the window extend into cutout areas on the short screen edges; the constant needs API
     * level 28.
     */
    public static void allowShortEdgesCutout(WindowManager.LayoutParams windowManagerParams) {
        windowManagerParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
