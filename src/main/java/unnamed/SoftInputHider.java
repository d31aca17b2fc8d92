package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

//Task for hiding soft input
public final class SoftInputHider extends BaseSoftInputAction {

    //View whose soft input is hidden
    public View view;


    public SoftInputHider(Object owner, byte kind) {
        super(owner, kind);
    }

    //Hides the IME through the window insets controller; without a controller the base implementation is used
    @Override
    public final void hideSoftInput() {
        // With no view there is no controller, and the base implementation handles the hide.
        View view = this.view;
        WindowInsetsController insetsController;
        if (view != null) {
            insetsController = view.getWindowInsetsController();
        } else {
            insetsController = null;
        }
        if (insetsController != null) {
            final AtomicBoolean controllableInsetsChanged = new AtomicBoolean(false);
            final ControllableInsetsListener insetsListener = new ControllableInsetsListener(controllableInsetsChanged);
            insetsController.addOnControllableInsetsChangedListener(insetsListener);

            //If no controllable insets change was reported, hide the soft input through InputMethodManager as well
            if (!controllableInsetsChanged.get() && view != null) {
                final InputMethodManager inputMethodManager =
                        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // The listener is removed before hide(), so it only covers the check above.
            insetsController.removeOnControllableInsetsChangedListener(insetsListener);
            insetsController.hide(WindowInsets.Type.ime());
            return;
        }
        super.hideSoftInput();
    }

}
