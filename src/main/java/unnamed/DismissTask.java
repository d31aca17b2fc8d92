/*
 * Runs one of two actions on a DialogController chosen by kind: kind 0 calls its dismiss listener
 * with null, and any other kind installs a fresh pending state.
 */
package unnamed;

public final class DismissTask implements Runnable {
    public final byte kind;
    public final DialogController owner;

    public DismissTask(DialogController owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                owner.dismissListener.onDismiss(null);
                return;
            }
            default: {
                // An existing pending state is left as it is; only a missing one is replaced by a
                // new placeholder whose three slots all hold EMPTY.
                if (owner.pendingState == null) {
                    ByteArrayPair pending = new ByteArrayPair((byte) 8);
                    Object value = DialogController.EMPTY;
                    pending.first = value;
                    pending.second = value;
                    pending.third = value;
                    owner.pendingState = pending;
                    return;
                }
                return;
            }
        }
    }
}
