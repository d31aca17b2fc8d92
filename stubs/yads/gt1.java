// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.ArrayList;
import java.util.List;

public class gt1 {
    public static List a(ArrayList l) {
        return null;
    }
}
