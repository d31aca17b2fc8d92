// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

import android.view.MotionEvent;
import android.view.View;

public class mh {
    public static boolean g(mh o, View v, MotionEvent e) {
        return false;
    }
}
