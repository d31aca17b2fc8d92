// Stand-in for a part of AndroidX core (WindowInsetsControllerCompat.Impl30 show helper), used only by library code in this tree.
package unnamed;

import android.view.WindowInsetsController;

public final class InsetsShowHelper {
    public static void show(WindowInsetsController controller) {
    }
}
