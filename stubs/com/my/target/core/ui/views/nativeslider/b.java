// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target.core.ui.views.nativeslider;

public class b {
    public static void v(b o) {}
}
