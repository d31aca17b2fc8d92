package unnamed;

import yads.d82;

/**
 * Binds four objects for a call into yads.dr1. kind picks which static method gets them plus the
 * argument.
 */
public final class DispatchFunction2 implements SingleArgFunction {
  public final yads.dr1 service;
  public final yads.jr1 session;
  public final d82 listener;
  public final yads.ra1 state;
  /** Какой из 6 дочерних методов диспатчить: 0–5. */
  public final byte kind;

  public DispatchFunction2(yads.dr1 str, yads.jr1 jr1Var, d82 d82Var, yads.ra1 ra1Var, byte b) {
    this.kind = b;
    this.service = str;
    this.session = jr1Var;
    this.listener = d82Var;
    this.state = ra1Var;
  }

  @Override
  public final Object invoke(Object obj) {
    // The mapping is not alphabetical: 0 goes to c, 1 to d, 2 to e, 3 to b, 4 to a, and any other
    // value to f.
    return switch (kind) {
      case 0 -> yads.dr1.c(this.service, this.session, this.listener, this.state, obj);
      case 1 -> yads.dr1.d(this.service, this.session, this.listener, this.state, obj);
      case 2 -> yads.dr1.e(this.service, this.session, this.listener, this.state, obj);
      case 3 -> yads.dr1.b(this.service, this.session, this.listener, this.state, obj);
      case 4 -> yads.dr1.a(this.service, this.session, this.listener, this.state, obj);
      default -> yads.dr1.f(this.service, this.session, this.listener, this.state, obj);
    };
  }
}
