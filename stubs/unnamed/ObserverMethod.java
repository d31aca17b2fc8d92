// Stand-in for a part of AndroidX lifecycle (ClassesInfoCache.MethodReference), used only by library code in this tree.
package unnamed;

import java.lang.reflect.Method;

public final class ObserverMethod {
    public Method method;
    public int callType;
}
