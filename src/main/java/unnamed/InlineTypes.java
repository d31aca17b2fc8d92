/*
 * Holds the descriptors of the four unsigned integer serializers and tests whether a descriptor is
 * inline and one of them; a null descriptor throws NullPointerException.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public abstract class InlineTypes {
    public static final Set INLINE_TYPES = ProtocolUtils.linkedSetOf(new SerialDescriptor[]{UnsignedIntSerializer.descriptor, UnsignedLongSerializer.descriptor, UnsignedByteSerializer.descriptor, UnsignedShortSerializer.descriptor});

    public static final boolean isInlineSetType(SerialDescriptor serialDescriptor) {
        Objects.requireNonNull(serialDescriptor);
        return serialDescriptor.isInline() && INLINE_TYPES.contains(serialDescriptor);
    }
}
