// Stand-in for a part of OkHttp (ConnectionSpec), used only by library code in this tree.
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ak {
    public boolean a;
    public boolean b;
    public String[] c;
    public String[] d;

    public List a() {
        return null;
    }

    public boolean b(SSLSocket socket) {
        return false;
    }

    public List c() {
        return null;
    }
}
