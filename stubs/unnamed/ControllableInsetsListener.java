// Stand-in for a part of AndroidX core (WindowInsetsControllerCompat.Impl30 insets listener), used only by library code in this tree.
package unnamed;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ControllableInsetsListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public ControllableInsetsListener(AtomicBoolean changed) {
    }

    @Override
    public void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
    }
}
