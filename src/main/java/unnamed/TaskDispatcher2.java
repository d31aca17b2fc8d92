/*
 * A posted task whose payload type depends on kind. It toggles a password field's visibility,
 * shows a banner, cancels the current transfer, or recycles a motion event. Any kind not listed is
 * treated as the motion event case.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

/** Kind 0: shows or hides a password field's text; 1: shows the ad (BannerAdController); 14: cancels a file transfer; 21: recycles a posted MotionEvent. */
public final class TaskDispatcher2 implements Runnable {
    public final Object payload;
    public final byte kind;

    public TaskDispatcher2(Object payload, byte kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                EditText input = (EditText) payload;
                // The text counts as hidden while a password transformation is set. Swapping the
                // transformation resets the cursor, so it is moved back to the end.
                boolean hidden = input.getTransformationMethod() instanceof PasswordTransformationMethod;
                input.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
                input.setSelection(input.length());
                return;
            }
            case 1:
                ((BannerAdController) payload).show();
                return;
            case 14: {
                TransferSession session = (TransferSession) payload;
                // ended was set by the cancel button; cleared here so a later transfer can be cancelled.
                session.transfers.sendCancel();
                session.ended.set(false);
                return;
            }
            // Any other kind casts payload to MotionEvent, which must not be used again after
            // recycle.
            default:
                ((MotionEvent) payload).recycle();
        }
    }
}
