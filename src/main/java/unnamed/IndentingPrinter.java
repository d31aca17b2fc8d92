/*
 * Pretty-printing BasePrinter that tracks nesting depth and starts each item after the first on a
 * new line, indented by one configured indent string per level.
 */
package unnamed;

public final class IndentingPrinter extends BasePrinter {

    public final JsonContext options;
    public int depth;

    public IndentingPrinter(JsonWriter jsonWriter, JsonContext options) {
        super(jsonWriter);
        this.options = options;
    }

    @Override
    public final void indent() {
        // Setting firstItem makes the next emitBreak skip its newline.
        firstItem = true;
        depth++;
    }

    @Override
    public final void newline() {
        firstItem = false;
        JsonWriter out = writer;
        out.write("\n");
        // At depth 2 with a four-space indent, this writes a newline followed by eight spaces.
        for (int i = 0; i < depth; i++) {
            out.write(options.configuration.indent);
        }
    }

    @Override
    public final void emitBreak() {
        if (firstItem) {
            firstItem = false;
        } else {
            newline();
        }
    }

    @Override
    public final void writeSpace() {
        print(' ');
    }

    @Override
    public final void outdent() {
        // There is no floor, so unbalanced calls make depth negative, and newline then writes no
        // indent.
        depth--;
    }
}
