// Stand-in for a part of AndroidX core (FileProvider.PathStrategy), used only by library code in this tree.
package unnamed;

public interface FilePathStrategy {
}
