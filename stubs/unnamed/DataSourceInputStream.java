// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.io.InputStream;

public class DataSourceInputStream extends InputStream {
    public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {}
    public void open() {}
    /**
     * Always 0 here; Media3 returns a byte or -1.
     */
    @Override
    public int read() { return 0; }
}
