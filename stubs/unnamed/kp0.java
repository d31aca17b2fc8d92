// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package unnamed;

import android.view.View;

public interface kp0 {
    zg1 r(View view, zg1 insets);
}
