// Stand-in for a part of Okio (ForwardingTimeout), used only by library code in this tree.
package unnamed;

public class SinkTimeout extends Timeout {
    public Timeout delegate;

    /**
     * This stub never forwards calls to the delegate, while Okio's ForwardingTimeout passes every
     * call through to it.
     */
    public SinkTimeout(Timeout delegate) {
        this.delegate = delegate;
    }
}
