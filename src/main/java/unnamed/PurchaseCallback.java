package unnamed;

import java.util.function.BooleanSupplier;

/** Tells whether a purchase dialog's results still apply: the screen is alive and the same request and account are current. */
public interface PurchaseCallback extends BooleanSupplier {
}
