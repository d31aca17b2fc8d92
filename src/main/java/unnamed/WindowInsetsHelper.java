/*
 * Adapts a window's WindowInsetsController to Validate's hide and show operations, fetching the
 * controller once at construction.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsHelper extends Validate {
    public final WindowInsetsController insetsController;

    public WindowInsetsHelper(Window window, ObjectHolder secureStore) {
        super();
        this.insetsController = window.getInsetsController();
    }

    @Override // unnamed.Validate
    public final void hide() {
        // Type mask 2 is WindowInsets.Type.navigationBars(), so only the navigation bar is hidden.
        this.insetsController.hide(2);
    }

    @Override // unnamed.Validate
    public final void show() {
        // Restoring is left entirely to InsetsShowHelper.show.
        InsetsShowHelper.show(this.insetsController);
    }
}
