// Stand-in for a part of AndroidX profileinstaller (ProfileInstaller's direct-executor lambda), used only by library code in this tree.
package unnamed;

public final class FieldCallback {
    public FieldCallback(byte kind) {
    }
}
