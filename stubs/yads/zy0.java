// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class zy0 {
    public static boolean a(ArrayList l, View v, MotionEvent e) {
        return false;
    }

    public static void b(z72 z, nw n, zy0 o, View v, List l, View clicked) {
    }
}
