// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class ze4 extends Exception {
    public ze4(String message, Throwable cause, boolean malformed, int type) {
        super(message, cause);
    }
}
