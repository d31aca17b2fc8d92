// Stand-in for a part of Play services, used only by library code in this tree.
package unnamed;

public class ApiName {
    public ApiName(String name) {
    }
}
