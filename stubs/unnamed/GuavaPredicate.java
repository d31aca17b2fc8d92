// Stand-in for a part of Guava (Predicate), used only by library code in this tree.
package unnamed;

public interface GuavaPredicate {
    boolean apply(Object input);
}
