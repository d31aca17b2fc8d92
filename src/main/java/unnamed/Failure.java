package unnamed;

import java.io.Serializable;

/**
 * Wraps a throwable; equality compares the wrapped values via ObjectHelper.areEqual.
 */
public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Failure && ObjectHelper.areEqual(this.exception, ((Failure)other).exception);
    }

    @Override
    public int hashCode() {
        // Uses exception directly, so it must not be null.
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
