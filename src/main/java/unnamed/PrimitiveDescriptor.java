/*
 * Describes a primitive serial type by its name and kind alone. It reports zero elements, no
 * annotations, and is neither inline nor nullable, and every per-element query throws
 * IllegalStateException. Equality and hashing both use the name and kind, so two descriptors built
 * from the same pair compare equal.
 */
package unnamed;

import java.util.List;

public final class PrimitiveDescriptor implements SerialDescriptor {

    public final String name;

    public final PrimitiveSerialKind kind;

    public PrimitiveDescriptor(String serializerName, PrimitiveSerialKind kind) {
        // A null kind is rejected here, because getClass throws NullPointerException on null.
        kind.getClass();
        this.name = serializerName;
        this.kind = kind;
    }

    @Override
    public final List getAnnotations() {
        return EmptyCollections.LIST;
    }

    @Override
    public final List getElementAnnotations(int elementIndex) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public final String getElementName(int index) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public final int getElementsCount() {
        return 0;
    }

    @Override
    public final String getSerialName() {
        return name;
    }

    @Override
    public final boolean isElementOptional(int index) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String name) {
        // getClass runs first, so a null name raises NullPointerException before the element
        // error.
        name.getClass();
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public final SerialKind getKind() {
        return kind;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; any other type, including null, returns false.
        if (this != other) {
            if (other instanceof PrimitiveDescriptor) {
                PrimitiveDescriptor primitiveDescriptor = (PrimitiveDescriptor) other;
                return name.equals(primitiveDescriptor.name) && ObjectHelper.areEqual(kind, primitiveDescriptor.kind);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the kind hash plus the name hash, matching the fields equals compares;
        // for example, a kind hash of 2 and a name hash of 5 give 67.
        return kind.hashCode() * 31 + name.hashCode();
    }

    @Override
    public final String toString() {
        return "PrimitiveDescriptor(" + name + ")";
    }
}
