// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class EventReporter implements Runnable {
    public EventReporter(AudioEventDispatcher dispatcher, Object value, byte kind) {}
    @Override
    public void run() {}
}
