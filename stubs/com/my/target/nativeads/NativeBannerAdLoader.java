// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target.nativeads;

import com.my.target.p;
import com.my.target.s;
import com.my.target.t;
import com.my.target.yd;

public class NativeBannerAdLoader {
    public static void b(NativeBannerAdLoader o, t t, p p, yd y, s s) {}
}
