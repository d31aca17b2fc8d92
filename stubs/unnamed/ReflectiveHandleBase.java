// Stand-in for a part of OkHttp (AndroidSocketAdapter), used only by library code in this tree.
package unnamed;

public class ReflectiveHandleBase {
    /**
     * Never throws here, unlike OkHttp, which looks up socket methods reflectively.
     */
    public ReflectiveHandleBase(Class<?> sslSocketClass) throws NoSuchMethodException {
    }
}
