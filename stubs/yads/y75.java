// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.view.View;

public class y75 {
    public static void a(y75 o, View v) {
    }
}
