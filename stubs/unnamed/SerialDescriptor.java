// Stand-in for a part of kotlinx.serialization (SerialDescriptor), used only by library code in this tree.
package unnamed;

import java.util.List;

public interface SerialDescriptor {
    String a();

    boolean c();

    int d(String name);

    SerialKind e();

    int f();

    String g(int index);

    List h(int index);

    SerialDescriptor i(int index);

    boolean j(int index);

    boolean isInline();

    List getAnnotations();
}
