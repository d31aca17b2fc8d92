// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.List;

public class st0 {
    public List a(kt0 k, boolean flag, int count, bo5 selection, int[] indices) {
        return null;
    }
}
