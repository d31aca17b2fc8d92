/*
 * One display's position and size. The long width and height are cast to int, keeping only their
 * low 32 bits.
 */
package unnamed;

public final class MonitorDescriptor {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public MonitorDescriptor(int x, int y, long width, long height) {
        this.x = x;
        this.y = y;
        this.width = (int) width;
        this.height = (int) height;
    }
}
