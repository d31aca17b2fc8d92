// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.concurrent.CopyOnWriteArraySet;

public class xe3 {
    public static void a(CopyOnWriteArraySet s, int generation, ue3 u) {
    }
}
