// Stand-in for a part of kotlinx.serialization, used only by library code in this tree.
package unnamed;

import java.util.List;

public class DescriptorArrays {
    public static Descriptor[] toDescriptorArray(List list) {
        return list == null ? new Descriptor[0] : (Descriptor[]) list.toArray(new Descriptor[0]);
    }
}
