// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import android.content.DialogInterface;
import java.util.List;

public class bo0 {
    public static void a(List l, bo0 o, yn0 v, DialogInterface d, int i) {
    }
}
