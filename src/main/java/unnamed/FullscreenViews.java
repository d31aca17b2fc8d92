/*
 * Makes both system bars transparent and lets content draw behind them, choosing the bar icon
 * style per API level: through the insets controller on API 30 and later, and through system UI
 * visibility flags before that. After that, every inset pass sets the root view's padding to its
 * original padding plus the current bar and keyboard insets.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/** Edge-to-edge screens, and a value cached for the current connection attempt (connect() clears it). */
public final class FullscreenViews {
    public static Object cachedValue;
    public static long cachedAt;

    /**
     * Draws the screen behind transparent system bars, with light or dark bar icons for the theme,
     * and pads the root view by the bars (and the keyboard) on top of its own padding.
     */
    public static void enableEdgeToEdge(Activity activity, View root, boolean dark) {
        Window window = activity.getWindow();
        // 0 is a fully transparent colour.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= 30) {
            SystemBarsHelper.setDecorNotFitSystemWindows(window);
            WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
            if (controller != null) {
                // 24 makes both bars light (dark icons); 0 clears both.
                SystemBarsHelper.setLightBarsAppearance(controller, dark ? 0 : 24);
            }
        } else {
            // 0x700 lays out behind both bars; 0x2010 asks for light status and navigation bars.
            root.setSystemUiVisibility(0x700 | (dark ? 0 : 0x2010));
        }
        // Read once, before the listener is set, so each inset pass adds to the original padding
        // and not to padding from an earlier pass. Example: 16 px top padding plus a 63 px status
        // bar gives 79 px every time, not 142 px on the second pass.
        int left = root.getPaddingLeft(), top = root.getPaddingTop(), right = root.getPaddingRight(), bottom = root.getPaddingBottom();
        root.setOnApplyWindowInsetsListener((view, insets) -> {
            view.setPadding(left + insets.getSystemWindowInsetLeft(), top + insets.getSystemWindowInsetTop(),
                    right + insets.getSystemWindowInsetRight(), bottom + insets.getSystemWindowInsetBottom());
            // The insets are returned unconsumed, so they are still passed on to the root's
            // children.
            return insets;
        });
    }
}
