/*
 * Appends two strings to the given builder, which changes in place, and returns its whole content.
 */
package unnamed;

public final class StringBuilderHelper {
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
