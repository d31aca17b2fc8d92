// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class mz {
    public Object a, b, c, d, e, g, h, j, l;
    public mz(int id, byte[] data) {}
    public mz(Object a, Object b, Object c, Object d, Object e, Object g, Object h, Object j, LameHeader k, Object l) {}
    public mz c(byte[] data, Object metadata) { return null; }
    public ChunkSourceBuilder a() { return null; }
}
