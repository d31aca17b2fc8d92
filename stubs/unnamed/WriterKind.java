// Stand-in for a part of kotlinx.serialization (json WriteMode), used only by library code in this tree.
package unnamed;

public enum WriterKind {
    OBJ, LIST, MAP, POLY_OBJ
}
