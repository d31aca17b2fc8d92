// Stand-in for a part of OkHttp (CipherSuite name comparator), used only by library code in this tree.
package unnamed;

import java.util.Comparator;

public final class CipherSuiteNameComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        // Always 0 here; OkHttp orders suites by name.
        return 0;
    }
}
