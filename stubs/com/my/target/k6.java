// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

import com.my.target.common.models.ImageData;
import java.lang.ref.WeakReference;

public class k6 {
    public static void b(WeakReference r, ImageData d, b b, boolean z) {}
    public static void e(k6 o) {}
    public interface b {
        void a(boolean z);
    }
}
