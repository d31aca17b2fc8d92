// Stand-in for a part of AndroidX arch core (SafeIterableMap.Entry), used only by library code in this tree.
package unnamed;

public class Node {
    public Object key;
    public Object value;
    public Node next;
    public Node previous;
}
