// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.view.MotionEvent;
import android.view.View;

public class fp1 {
    public static boolean a(Object o, View v, MotionEvent e) {
        return false;
    }

    public static Object a(jp1 o, int i) {
        return null;
    }
    public static Object a(jp1 o, String s) {
        return null;
    }
}
