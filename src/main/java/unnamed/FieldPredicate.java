/*
 * Matches a ProtoField whose number equals the given one, for finding a field by its number.
 */
package unnamed;

import java.util.function.Predicate;

public final class FieldPredicate implements Predicate {
    public final int number;

    public FieldPredicate(int number) {
        this.number = number;
    }

    @Override
    public boolean test(Object field) {
        return ((ProtoField) field).number == number;
    }
}
