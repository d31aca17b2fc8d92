// Stand-in for a part of Google Play services (Objects.ToStringHelper), used only by library code in this tree.
package unnamed;

public final class RelayReport {
    public RelayReport(Object instance) {
    }

    public RelayReport add(Object value, String name) {
        return this;
    }
}
