package unnamed;

import yads.ge2;
import yads.ue3;

/**
 * The payload must be a yads.pf or null, since any other type throws ClassCastException. kind 0
 * calls bq0.a, every other value calls bq0.b.
 */
public final class ActionInvoker implements ue3 {

  /** Какой метод диспатчить: 0 — bq0.a, иначе bq0.b. */
  public final byte kind;
  public final yads.nf source;
  public final ge2 consumer;
  public final yads.np0 owner;

  public ActionInvoker(yads.nf source, ge2 consumer, yads.np0 owner, byte kind) {
    this.kind = kind;
    this.source = source;
    this.consumer = consumer;
    this.owner = owner;
  }

  @Override
  public final void invoke(Object payload) {
    yads.pf pfVar = (yads.pf) payload;
    if (kind == 0) {
      yads.bq0.a(source, consumer, owner, pfVar);
    } else {
      yads.bq0.b(source, consumer, owner, pfVar);
    }
  }
}
