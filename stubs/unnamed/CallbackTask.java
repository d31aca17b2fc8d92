// Stand-in for a part of AndroidX core (font request callbacks), used only by library code in this tree.
package unnamed;

public class CallbackTask implements Runnable {
    public CallbackTask(byte kind, Object callback, Object value, boolean flag) {
    }

    public void run() {
    }
}
