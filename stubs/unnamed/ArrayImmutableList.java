// Stand-in for a part of Guava (RegularImmutableList), used only by library code in this tree.
package unnamed;

public class ArrayImmutableList extends ImmutableList {
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList();
    public int count;

    @Override
    public Object get(int index) {
        return null;
    }

    @Override
    public int size() {
        return count;
    }
}
