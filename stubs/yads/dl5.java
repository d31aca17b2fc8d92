// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.os.Bundle;

public class dl5 {
    public static iy a(Bundle b) {
        return null;
    }
}
