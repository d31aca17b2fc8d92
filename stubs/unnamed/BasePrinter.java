// Stand-in for a part of kotlinx.serialization (json Composer), used only by library code in this tree.
package unnamed;

public class BasePrinter {
    public JsonWriter writer;
    public boolean firstItem;

    public BasePrinter(JsonWriter writer) {
    }

    public void indent() {
    }

    public void newline() {
    }

    public void emitBreak() {
    }

    public void writeSpace() {
    }

    public void outdent() {
    }

    public void print(char c) {
    }
}
