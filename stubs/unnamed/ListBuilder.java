// Stand-in for a part of Guava (ImmutableList.Builder), used only by library code in this tree.
package unnamed;

public final class ListBuilder {
    /**
     * The element is dropped, and build() gives null, unlike Guava.
     */
    public ListBuilder add(Object element) {
        return this;
    }

    public ArrayImmutableList build() {
        return null;
    }
}
