/*
 * Reacts to each edit of a field once it has been applied, by kind. The two earlier callbacks are
 * empty because only the finished text matters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Typing clears the field's error (kind 0), or drops an applied promo code of the purchase dialog (kind 1). */
public final class ErrorClearWatcher implements TextWatcher {
    public final Object target;
    public final byte kind;

    public ErrorClearWatcher(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Kind 1 resets the promo helper, so an applied code is dropped as soon as the field
        // changes. Every other kind clears the EditText's error mark.
        if (kind == 1) {
            ((PromoCodeHelper) target).reset();
        } else {
            ((EditText) target).setError(null);
        }
    }
}
