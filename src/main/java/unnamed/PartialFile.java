/*
 * Passes a file, a parent file and a string straight to FileBase, adding nothing.
 */
package unnamed;

import java.io.File;

public final class PartialFile extends FileBase {
    public PartialFile(File file, File parentFile, String str) {
        super(file, parentFile, str);
    }
}
