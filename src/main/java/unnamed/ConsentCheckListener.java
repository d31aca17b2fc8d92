/*
 * Routes a compound button's check changes by kind. On every change, the target is cast to a
 * TextView, an EditText or a ChoiceListener to match the kind.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

/**
 * A check box or switch: kind 0 clears the sign-up form's error once consent is ticked, 1 shows
 * or hides a password field, 2 hands a settings switch to its ChoiceListener (1 on, 0 off).
 */
public final class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final byte kind;

    public ConsentCheckListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Builds a kind 0 listener on the error view. The activity argument is not stored.
     */
    public ConsentCheckListener(AccountActivity activity, TextView errorView) {
        this(errorView, (byte) 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (kind == 0) {
            // Unticking leaves the error text as it is; only ticking clears it.
            if (checked) {
                AccountActivity.setTextOrHide((TextView) target, "");
            }
        } else if (kind == 1) {
            EditText input = (EditText) target;
            // A null transformation shows the text plainly. The cursor is then placed after the
            // last character.
            input.setTransformationMethod(checked ? null : PasswordTransformationMethod.getInstance());
            input.setSelection(input.length());
        } else {
            ((ChoiceListener) target).onChoice(checked ? 1 : 0);
        }
    }
}
