// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.view.Display;

public class d26 {
    public void a(Display d) {
    }
}
