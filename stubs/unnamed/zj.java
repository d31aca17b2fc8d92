// Stand-in for a part of OkHttp (ConnectionSpec.Builder), used only by library code in this tree.
package unnamed;

public final class zj {
    public boolean a;
    public boolean b;
    public String[] c;
    public String[] d;

    public zj(int unused) {
    }

    public ak a() {
        return null;
    }

    public void c(String[] cipherSuites) {
    }

    public void e(String[] tlsVersions) {
    }
}
