/*
 * Holds one result value that is either a Failure or a plain success value; equality and hash code
 * follow the wrapped value.
 */
package unnamed;

import java.io.Serializable;

public final class ResultBox implements Serializable {
    public final Object value;

    public ResultBox(Object obj) {
        this.value = obj;
    }

    /**
     * Returns the Failure's exception for a failure, and null for any other value, including null.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ResultBox) && ObjectHelper.areEqual(this.value, ((ResultBox) obj).value)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        // A Failure uses its own text; any other value, null included, prints as Success(value),
        // for example Success(42).
        Object obj = this.value;
        if (obj instanceof Failure) {
            return ((Failure) obj).toString();
        }
        return "Success(" + obj + ')';
    }
}
