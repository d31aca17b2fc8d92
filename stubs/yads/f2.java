// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.view.View;
import unnamed.zg1;

public class f2 {
    public static zg1 a(View v, zg1 insets) {
        return null;
    }
}
