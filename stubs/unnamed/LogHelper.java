// Stand-in for a part of AndroidX core (FileProvider logging), used only by library code in this tree.
package unnamed;

public final class LogHelper {
    public static void warn(Object subject, String message) {
    }
}
