package unnamed;

import java.util.Map;

import yads.fk4;

/**
 * Predicate that forwards a string or a map entry to {@code yads.ds0.a}, selected by the kind.
 */
public final class PredicateAdapter implements fk4 {
    public final byte kind;

    public PredicateAdapter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object obj) {
        // Kind 0 casts the argument to String and any other kind to Map.Entry, so a mismatched
        // argument throws ClassCastException.
        switch (kind) {
            case 0: {
                return yads.ds0.a((String) obj);
            }
            default: {
                return yads.ds0.a((Map.Entry) obj);
            }
        }
    }
}
