/*
 * All three tap targets do the same thing: connectTo with the saved device captured at
 * construction. The kind does not change the outcome.
 */
package unnamed;

import android.view.View;

import ru.belmerix.connect.MainActivity;

/** A tap on a saved computer's card (kind 2), its avatar (1) or its details (0) connects to it. */
public final class DeviceClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SavedDevice device;
    public final byte kind;

    public DeviceClickListener(MainActivity activity, SavedDevice device, byte kind) {
        this.activity = activity;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.connectTo(device);
    }
}
