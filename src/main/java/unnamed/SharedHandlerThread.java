/*
 * Holds four loosely typed fields whose meaning depends on the constructor used. With the
 * no-argument constructor, keys is a lock object and sizeBits a count that release() decrements
 * under that lock, quitting the HandlerThread in extras at zero. Two constructors hold three
 * parallel arrays of length 2 to the power sizeBits, and another holds a string, a number, an
 * unmodifiable list and a byte array.
 */
package unnamed;

import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;

public final class SharedHandlerThread {
    public int  sizeBits;
    public final Object keys;
    public Object         values;
    public Object  extras;

    public SharedHandlerThread(int sizeBits, int[] keys, byte[] values, byte[] extras) {
        // Each array must have exactly 1 << sizeBits elements; sizeBits 4 requires arrays of 16.
        int size = 1 << sizeBits;
        if (keys.length != size || values.length != size || extras.length != size) {
            Checks.throwWithMessage("Expected arrays to match provided size");
            // Reached only if Checks.throwWithMessage returns; throwing null raises a NullPointerException, so
            // a mismatched object is never built.
            throw null;
        }
        this.sizeBits = sizeBits;
        this.keys = keys;
        this.values = values;
        this.extras = extras;
    }

    public int getCapacity() {
        // 3 gives 512, 2 falls through the empty case to 2048, and every other value gives 0.
        switch (this.sizeBits) {
            default: {
                return 0;
            }
            case 3: {
                return 512;
            }
            case 2: 
        }
        return 2048;
    }

    public void release() {
        Object object = this.keys;
        synchronized (object) {
            // Guards the rule that the count is positive before it is decremented.
            Validate.checkState(this.sizeBits > 0);
            --this.sizeBits;
            // Only the release that brings the count to zero quits the thread, and the null check
            // skips that step when no thread is stored.
            if (this.sizeBits == 0 && this.extras != null) {
                ((HandlerThread)this.extras).quit();
                this.extras = null;
                this.values = null;
            }
        }
    }

    public SharedHandlerThread() {
        this.keys = new Object();
        this.values = null;
        this.extras = null;
        this.sizeBits = 0;
    }

    public SharedHandlerThread(int tag, String keys, int sizeBits, ArrayList list, byte[] values) {
        this.keys = keys;
        this.sizeBits = sizeBits;
        // A null list becomes an empty list, so extras is never null in this form.
        this.extras = list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
        this.values = values;
    }
    /**
     * Allocates the three arrays at the size the checking constructor requires.
     */
    public SharedHandlerThread(int sizeBits) {
        int v = 1 << sizeBits;
        this.sizeBits = sizeBits;
        this.keys = new int[v];
        this.values = new byte[v];
        this.extras = new byte[v];
    }
}
