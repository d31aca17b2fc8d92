/*
 * Turns a message into a thrown IOException without a throws clause. Every method here ends by
 * throwing and never returns normally.
 */
package unnamed;

import java.io.IOException;

/** Throws an IOException with the given message; declared void so callers read as plain checks. */
public final class ErrorReporter {
    public static void report(String message) {
        // Binding T to RuntimeException lets the compiler accept the call without a throws clause,
        // while the object thrown is still the IOException.
        ErrorReporter.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void raise(String message) {
        report(message);
    }

    public static void showError(String message) {
        report(message);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
