/*
 * Describes a serializable class: its serial name, kind, elements and type parameters. The
 * constructor copies the builder's lists into arrays and builds a name set and a name-to-index
 * map, so lookups by position or by name need no list walk. Equality compares names, counts and
 * each element's name and kind. The hash comes from a value object built in the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Built from a DescriptorBuilder's parallel lists. Element i's name, descriptor, annotations and
 * optional flag all share index i.
 */
public final class ClassDescriptor implements Descriptor, NamedElements {
    /**
     * Per-element annotation lists, indexed like elementNames.
     */
    public final List[] elementAnnotations;
    public final Descriptor[] elementDescriptors;
    /**
     * Passed in separately from the builder lists; equals and toString take it as the element
     * count.
     */
    public final int elementCount;
    /**
     * The element names as a set, returned by getNameSet.
     */
    public final HashSet elementNameSet;
    public final String[] elementNames;
    public final boolean[] elementOptional;
    /**
     * Maps each element name to its position, and indexOfElement reads it.
     */
    public final Map elementIndices;
    public final CollectionUtil kind;
    public final String serialName;
    public final Descriptor[] typeParameterDescriptors;
    /**
     * Holds a producer over this descriptor that supplies the hash, and hashCode unboxes its value
     * on each call.
     */
    public final LazyValue hashCodeLazy;

    public ClassDescriptor(String serialName, CollectionUtil kind, int elementCount, List typeParameters, DescriptorBuilder builder) {
        this.serialName = serialName;
        this.kind = kind;
        this.elementCount = elementCount;
        ArrayList arrayList = builder.names;
        // Sized from the number of names before the names are copied in.
        HashSet hashSet = new HashSet(RelayProbeUtil.initialCapacity(IterableUtil.sizeOrDefault(arrayList, 12)));
        ListUtil.copyInto(arrayList, hashSet);
        this.elementNameSet = hashSet;
        // toArray with a zero-length array returns a new String array sized to the list.
        this.elementNames = (String[]) arrayList.toArray(new String[0]);
        this.elementDescriptors = DescriptorArrays.toDescriptorArray(builder.descriptors);
        // Only the list references are copied, so each annotation list is shared with the builder.
        this.elementAnnotations = (List[]) builder.annotations.toArray(new List[0]);
        ArrayList arrayList2 = builder.optional;
        // The optional flags are copied into a primitive array in list order.
        boolean[] zArr = new boolean[arrayList2.size()];
        Iterator it = arrayList2.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            // A null Boolean in the list would throw NullPointerException when unboxed here.
            zArr[i2] = ((Boolean) it.next()).booleanValue();
            i2++;
        }
        this.elementOptional = zArr;
        String[] strArr = this.elementNames;
        // Called only for its null check, so a null array throws NullPointerException here.
        strArr.getClass();
        // Pairs each element name with its position. For example, names [id, title] map to {id=0,
        // title=1}.
        IndexedIterable indexed = new IndexedIterable(new Producer(strArr, (byte) 0), (byte) 0);
        ArrayList arrayList3 = new ArrayList(IterableUtil.sizeOrDefault(indexed, 10));
        Iterator it2 = indexed.iterator();
        while (true) {
            IndexedIterator indexedIterator = (IndexedIterator) it2;
            // The loop ends when the underlying name iterator is exhausted.
            if (!indexedIterator.source.hasNext()) {
                break;
            }
            IndexedItem item = (IndexedItem) indexedIterator.next();
            arrayList3.add(new ValuePair(item.value, Integer.valueOf(item.index)));
        }
        // A map holds one index per key, so a repeated name keeps a single entry.
        this.elementIndices = MapFactory.toMap(arrayList3);
        // Kept as an array so equals can compare type parameters with Arrays.equals.
        this.typeParameterDescriptors = DescriptorArrays.toDescriptorArray(typeParameters);
        // The hash is produced through hashCodeLazy rather than computed here in the constructor.
        this.hashCodeLazy = new LazyValue(new Producer(this, (byte) 5));
    }

    @Override
    public final String getName() {
        return this.serialName;
    }

    @Override
    public final Set getNameSet() {
        return this.elementNameSet;
    }

    @Override
    public final boolean isMarkedNullable() {
        // Always false: nullability is not part of this descriptor.
        return false;
    }

    @Override
    public final int indexOfElement(String name) {
        // A null name throws NullPointerException.
        name.getClass();
        // Lookup is by exact, case-sensitive string.
        Integer num = (Integer) this.elementIndices.get(name);
        // An unknown name returns -3 instead of throwing, so callers must test for it.
        return num != null ? num.intValue() : -3;
    }

    @Override
    public final CollectionUtil getDescriptorKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal means the same serial name, equal type parameter descriptors, the same element
        // count, and matching element names and kinds. Annotations and optional flags are not
        // compared.
        if (this != obj) {
            // Only another ClassDescriptor can be equal; a different Descriptor implementation
            // with the same content is not.
            if (obj instanceof ClassDescriptor) {
                Descriptor other = (Descriptor) obj;
                String otherName = other.getName();
                if (this.serialName.equals(otherName)) {
                    ClassDescriptor otherDescriptor = (ClassDescriptor) obj;
                    // Arrays.equals compares the type parameter descriptors pairwise in order,
                    // using each one's equals.
                    if (Arrays.equals(this.typeParameterDescriptors, otherDescriptor.typeParameterDescriptors)) {
                        int otherCount = other.getElementCount();
                        int count = this.elementCount;
                        // Counts are compared before the loop, so other.getDescriptorAt stays in
                        // range for every i below count.
                        if (count == otherCount) {
                            for (int i = 0; i < count; i++) {
                                Descriptor[] descriptors = this.elementDescriptors;
                                // Element descriptors are compared only by name and kind, not by
                                // their full structure.
                                if (!ObjectHelper.areEqual(descriptors[i].getName(), other.getDescriptorAt(i).getName()) || !ObjectHelper.areEqual(descriptors[i].getDescriptorKind(), other.getDescriptorAt(i).getDescriptorKind())) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int getElementCount() {
        return this.elementCount;
    }

    @Override
    public final String getNameAt(int index) {
        // These accessors index the arrays directly, so an index outside their length throws
        // ArrayIndexOutOfBoundsException.
        return this.elementNames[index];
    }

    @Override
    public final List getAnnotations() {
        // Descriptor-level annotations are always empty; only per-element annotations are kept.
        return EmptyCollections.LIST;
    }

    @Override
    public final List getAnnotationsAt(int index) {
        return this.elementAnnotations[index];
    }

    @Override
    public final int hashCode() {
        // Delegates to hashCodeLazy, whose value must be a Number.
        return ((Number) this.hashCodeLazy.getValue()).intValue();
    }

    @Override
    public final Descriptor getDescriptorAt(int index) {
        return this.elementDescriptors[index];
    }

    @Override
    public final boolean isInline() {
        // Always false: this descriptor is never inline.
        return false;
    }

    @Override
    public final boolean isOptionalAt(int index) {
        // Reads the flag copied from the builder's optional list at the same index.
        return this.elementOptional[index];
    }

    @Override
    public final String toString() {
        // Renders the serial name followed by the element entries, comma-separated inside
        // parentheses.
        return ListUtil.join(CollectionUtil.range(0, this.elementCount), ", ", this.serialName.concat("("), ")", new SharedLambda(this, (byte) 3), 24);
    }
}
