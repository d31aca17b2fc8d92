// Stand-in for a part of AndroidX core (font request callbacks), used only by library code in this tree.
package unnamed;

public class FontFailureTask implements Runnable {
    public FontFailureTask(androidx.core.provider.FontsContractCompat.FontRequestCallback callback, int status) {
    }

    public void run() {
    }
}
