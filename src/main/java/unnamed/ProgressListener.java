/*
 * Callback for integer progress updates and a final completion signal.
 */
package unnamed;

public interface ProgressListener {

    void onComplete();

    void onProgress(int i);
}
