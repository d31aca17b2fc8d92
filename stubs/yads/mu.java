// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.widget.TextView;

public class mu {
    public int b() {
        return 0;
    }

    public void a(TextView v) {
    }
}
