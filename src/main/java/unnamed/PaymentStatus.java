/*
 * Immutable holder for the status string read from an order reply, handed to PaymentStatusPoller
 * alongside that reply.
 */
package unnamed;

/** The state of a personal ID order as the server reports it (pending, paid, fulfilled, canceled, ...). */
public final class PaymentStatus {
    public final String state;

    public PaymentStatus(String state) {
        this.state = state;
    }
}
