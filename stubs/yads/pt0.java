// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.List;

public interface pt0 {
    List a(int count, bo5 selection, int[] indices);
}
