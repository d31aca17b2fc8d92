// Stand-in for a part of an unidentified library, used only by library code in this tree.
package unnamed;

public class ResultValue {
}
