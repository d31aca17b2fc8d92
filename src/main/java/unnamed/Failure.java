package unnamed;

import java.io.Serializable;

/**
 * Wraps a throwable; equality compares the wrapped values via ObjectHelper.areEqual.
 */
public final class Failure implements Serializable {
    public final Throwable c;

    public Failure(Throwable c) {
        this.c = c;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Failure && ObjectHelper.areEqual(this.c, ((Failure)other).c);
    }

    @Override
    public int hashCode() {
        // Uses c directly, so c must not be null.
        return this.c.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.c + ')';
    }
}
