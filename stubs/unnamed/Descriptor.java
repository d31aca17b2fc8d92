// Stand-in for a part of kotlinx.serialization (SerialDescriptor, as PluginGeneratedSerialDescriptor names its members), used only by library code in this tree.
package unnamed;

import java.util.List;

public interface Descriptor {
    String getName();

    boolean isMarkedNullable();

    int indexOfElement(String name);

    CollectionUtil getDescriptorKind();

    int getElementCount();

    String getNameAt(int index);

    List getAnnotations();

    List getAnnotationsAt(int index);

    Descriptor getDescriptorAt(int index);

    boolean isInline();

    boolean isOptionalAt(int index);
}
