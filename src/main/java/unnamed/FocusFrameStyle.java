/*
 * Redraws an input field's rounded frame each time its focus changes, using the account screen's
 * colours.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import java.util.function.Consumer;

import ru.belmerix.connect.AccountActivity;

/** An input field's frame: the accent colour while it has focus, the border colour otherwise. */
public final class FocusFrameStyle implements Consumer {
    public final AccountActivity activity;
    public final EditText input;
    public final byte kind;

    public FocusFrameStyle(AccountActivity activity, EditText input, byte kind) {
        this.activity = activity;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void accept(Object focused) {
        // focused is the boxed Boolean that FocusListener passes.
        boolean on = (Boolean) focused;
        GradientDrawable frame = activity.roundedBackground(activity.surfaceColor, 12);
        // A focused field gets a 2 dp stroke in the accent colour and an unfocused one a 1 dp
        // border stroke, both converted to pixels by dp.
        frame.setStroke(activity.dp(on ? 2 : 1), on ? activity.accentColor : activity.colors.border);
        input.setBackground(frame);
    }
}
