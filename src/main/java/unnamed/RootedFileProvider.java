/*
 * getFileForUri uses the first path segment to pick a root directory from roots and decodes the
 * rest as a relative path. The result is resolved to a canonical file. It returns null when the
 * root name is unknown or canonical resolution fails. It throws SecurityException when the
 * canonical file lies outside the root.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Maps content URIs of the form {@code /root-name/relative/path} to files below configured roots.
 */
public final class RootedFileProvider implements FilePathStrategy {
    public final String authority;
    public final HashMap roots = new HashMap();

    public RootedFileProvider(String authority) {
        this.authority = authority;
    }

    /**
     * The "/" appended before the prefix test makes "/data/files" and "/data/files/a" count as
     * within "/data/files", while "/data/files2" does not.
     */
    public static boolean isPathWithin(String child, String parent) {
        String normalizedChild = PathSupport.normalizeSlashes(child);
        String normalizedParent = PathSupport.normalizeSlashes(parent);
        return normalizedChild.equals(normalizedParent) || normalizedChild.startsWith(normalizedParent + "/");
    }

    public final File getFileForUri(Uri uri) {
        String diskUri = uri.getEncodedPath();
        // The search starts at index 1 to skip the leading separator. If no second separator
        // exists, indexOf gives -1 and the following substring throws.
        int localRootStartIndex = diskUri.indexOf(47, 1);
        String localRootName = Uri.decode(diskUri.substring(1, localRootStartIndex));
        // Each part is decoded after splitting. For example, "/files/a%20b.txt" yields root name
        // "files" and relative path "a b.txt".
        String fileRelPath = Uri.decode(diskUri.substring(localRootStartIndex + 1));
        File localRoot = (File) this.roots.get(localRootName);
        if (localRoot != null) {
            File resolvedFile = new File(localRoot, fileRelPath);
            try {
                // Canonical resolution collapses ".." and follows symbolic links before the
                // containment check, so a relative path such as "../other" is caught below.
                resolvedFile = resolvedFile.getCanonicalFile();
            } catch (IOException e) {
                LogHelper.warn(resolvedFile, "Failed to resolve canonical path for ");
                return null;
            }
            if (isPathWithin(resolvedFile.getPath(), localRoot.getPath())) {
                return resolvedFile;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        LogHelper.warn(uri, "Unable to find configured root for ");
        return null;
    }
}
