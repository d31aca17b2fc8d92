// Stand-in for Bouncy Castle's CryptoServicesRegistrar constraints slot.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class ProviderHolder {
    public static final AtomicReference<Provider> providers = new AtomicReference<>(new Provider());
}
