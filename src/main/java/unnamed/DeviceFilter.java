/*
 * Predicate over SavedDevice items, chosen by kind: kind 0 is true for a device whose id the set
 * in value lacks, and kind 1 is true for the one whose id equals value.
 */
package unnamed;

import java.util.Set;
import java.util.function.Predicate;

/** Which saved computers a list leaves out: kind 0 those not in the address book's ID set, 1 this phone's own ID. */
public final class DeviceFilter implements Predicate<Object> {
    public final Object value;
    public final byte kind;

    public DeviceFilter(Object value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        String id = ((SavedDevice) item).id;
        return kind == 0 ? !((Set) value).contains(id) : id.equals(value);
    }
}
