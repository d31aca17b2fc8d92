package unnamed;

public final class ValueInvoker implements SingleArgFunction {
  /** Тип аргумента: 0 — Integer, иначе String. */
  public final byte kind;
  public final yads.jp1 converter;

  public ValueInvoker(yads.jp1 converter, byte kind) {
    this.kind = kind;
    this.converter = converter;
  }

  @Override
  public final Object invoke(Object payload) {
    if (kind == 0) {
      // With kind 0, a null payload throws NullPointerException on unboxing and a non-Integer
      // throws ClassCastException.
      int intValue = (Integer) payload;
      return yads.fp1.a(converter, intValue);
    }
    return yads.fp1.a(converter, ((String) payload));
  }
}
