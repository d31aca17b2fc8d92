/*
 * An immutable named value that holds either text under a caller-given kind or a double amount
 * under kind 2. Equality and hashing cover all four fields.
 */
package unnamed;

import java.util.Objects;

public final class TypedValue {
    public final String name;
    public final byte kind;
    public final double amount;
    public final String text;

    public TypedValue(int kind, String name, String text) {
        // Kind 1 values must be hexadecimal literals.
        Validate.k(kind != 1 || text.startsWith("0x") || text.startsWith("0X"));
        this.name = name;
        this.kind = (byte) kind;
        this.text = text;
        // Text-based values always carry amount 0, so equality between them rests on kind, name
        // and text.
        this.amount = 0.0D;
    }

    public TypedValue(String name, double amount) {
        super();
        this.name = name;
        this.kind = (byte)2;
        this.amount = amount;
        this.text = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TypedValue)) {
                return false;
            }

            if (this.kind != ((TypedValue)obj).kind) {
                return false;
            }

            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
            // matches hashing the boxed amount.
            if (Double.compare(this.amount, ((TypedValue)obj).amount) != 0) {
                return false;
            }

            if (!this.name.equals(((TypedValue)obj).name)) {
                return false;
            }

            if (!Objects.equals(this.text, ((TypedValue)obj).text)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, (int) this.kind, this.amount, this.text);
    }
}
