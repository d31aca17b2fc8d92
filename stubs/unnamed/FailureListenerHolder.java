// Stand-in for a part of Google Play services (BaseGmsClient failure listener holder), used only by library code in this tree.
package unnamed;

public class FailureListenerHolder {
    public Object listener;
}
