// Stand-in for a part of OkHttp (ConscryptPlatform.isSupported), used only by library code in this tree.
package unnamed;

public final class ConscryptSupport {
    public static boolean available;
}
