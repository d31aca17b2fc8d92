// Stand-in for a part of kotlinx.serialization (ClassSerialDescriptorBuilder), used only by library code in this tree.
package unnamed;

import java.util.ArrayList;

public final class DescriptorBuilder {
    public ArrayList names;
    public ArrayList descriptors;
    public ArrayList annotations;
    public ArrayList optional;

    /**
     * Adds nothing here; kotlinx.serialization appends to the lists above.
     */
    public static void element(DescriptorBuilder builder, String name, DeferredDescriptor descriptor) {
    }
}
