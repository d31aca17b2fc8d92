/*
 * Routes a click by kind. Kind 1 flips a switch, and kind 2 calls toggleAccess. Every other kind
 * passes itself to onSwitchClicked, so HostActivity can tell the switches apart.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import ru.belmerix.connect.HostActivity;

/** Kind 1: a row's click toggles its switch (target) while enabled; 0, 2, 3: HostActivity's control switch, enable button, code switch. */
public final class ToggleClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ToggleClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            CompoundButton toggle = (CompoundButton) target;
            // A disabled switch ignores the row click, just as it ignores a direct tap.
            if (toggle.isEnabled()) toggle.toggle();
        } else if (kind == 2) {
            ((HostActivity) target).toggleAccess();
        } else {
            ((HostActivity) target).onSwitchClicked(kind);
        }
    }
}
