/*
 * Captures a lookup object, an index and a start/end pair so that a later ue3 callback can pass
 * them, together with the value it receives, to bq0.
 */
package unnamed;

import yads.ue3;

public final class ResultCallback implements ue3 {
    public final yads.nf lookup;
    public final int index;
    public final long start;
    public final long end;
    public final byte mode;

    public ResultCallback(yads.nf nfVar, int i, long j, long j2, byte b) {
        this.mode = b;
        this.lookup = nfVar;
        this.index = i;
        this.start = j;
        this.end = j2;
    }

    @Override // yads.ue3
    public final void invoke(Object obj) {
        // Mode 0 goes to bq0.a and every other mode to bq0.b; in both cases the incoming object is
        // cast to pf.
        switch (this.mode) {
            case 0:
                yads.bq0.a(this.lookup, this.index, this.start, this.end, (yads.pf) obj);
                return;
            default:
                yads.bq0.b(this.lookup, this.index, this.start, this.end, (yads.pf) obj);
                return;
        }
    }
}
