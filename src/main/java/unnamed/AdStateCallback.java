package unnamed;

public final class AdStateCallback implements com.my.target.oi.c {
  public final byte kind;
  public final com.my.target.h9 module;

  public AdStateCallback(com.my.target.h9 module, byte kind) {
    this.kind = kind;
    this.module = module;
  }

  @Override
  public final void a_4() {
    // Mapping: 0 goes to h9.j, 1 to h9.m, 2 to h9.k, and any other value to h9.i.
    switch (kind) {
      case 0 -> com.my.target.h9.j(module);
      case 1 -> com.my.target.h9.m(module);
      case 2 -> com.my.target.h9.k(module);
      default -> com.my.target.h9.i(module);
    }
  }
}
