// Stand-in for a part of Google Play services (internal.common Binder stub base), used only by library code in this tree.
package unnamed;

import android.os.Binder;
import android.os.Parcel;

public class BinderStub extends Binder {
    public BinderStub(String descriptor) {
    }

    public boolean onTransact(int code, Parcel data, Parcel reply) {
        return false;
    }
}
