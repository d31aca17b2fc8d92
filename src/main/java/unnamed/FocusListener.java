/*
 * Forwards each focus change of a view to a Consumer, boxing hasFocus into the Boolean that
 * FocusFrameStyle reads.
 */
package unnamed;

import android.view.View;

import java.util.function.Consumer;

/** Hands focus changes to the field's style. */
public final class FocusListener implements View.OnFocusChangeListener {
    public final Consumer style;

    public FocusListener(Consumer style) {
        this.style = style;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        style.accept(hasFocus);
    }
}
