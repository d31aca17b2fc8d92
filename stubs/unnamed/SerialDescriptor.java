// Stand-in for a part of kotlinx.serialization (SerialDescriptor), used only by library code in this tree.
package unnamed;

import java.util.List;

public interface SerialDescriptor {
    String getSerialName();

    boolean isNullable();

    int getElementIndex(String name);

    SerialKind getKind();

    int getElementsCount();

    String getElementName(int index);

    List getElementAnnotations(int index);

    SerialDescriptor getElementDescriptor(int index);

    boolean isElementOptional(int index);

    boolean isInline();

    List getAnnotations();
}
