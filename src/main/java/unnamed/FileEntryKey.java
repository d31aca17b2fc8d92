/*
 * Gives comparable sort keys for TextResult listing entries, chosen by kind.
 */
package unnamed;

import java.util.function.Function;

/** Sort keys of a listing entry: kind 0 puts folders first, kind 1 is the name. */
public final class FileEntryKey implements Function {
    public final byte kind;

    public FileEntryKey(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object entry) {
        TextResult file = (TextResult) entry;
        // Boolean sorts false before true, so entries whose success is true yield false and come
        // first.
        return kind == 0 ? (Object) !file.success : file.text;
    }
}
