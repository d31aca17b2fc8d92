// Stand-in for a part of Google Play services (Objects.ToStringHelper), used only by library code in this tree.
package unnamed;

public final class ToStringHelper {
    public ToStringHelper(Object instance) {
    }

    public ToStringHelper add(Object value, String name) {
        // Both arguments are ignored in this stub, while Play services records each name and value
        // for toString.
        return this;
    }
}
