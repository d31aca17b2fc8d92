// Stand-in for a part of an unidentified library, used only by library code in this tree.
package unnamed;

import java.io.File;

public class FileBase {
    public FileBase(File file, File parentFile, String name) {
    }
}
