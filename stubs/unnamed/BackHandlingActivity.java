// Stand-in for a part of AndroidX activity (ComponentActivity back dispatch), used only by library code in this tree.
package unnamed;

public class BackHandlingActivity {
    public static void access$001(BackHandlingActivity activity) {
    }
}
