/*
 * Keeps values paired with long timestamps in a growable circular buffer, oldest at head, and
 * polls them under the instance lock either one at a time or up to a given time. Adding a
 * timestamp no newer than the latest entry first clears the buffer, so the stored timestamps keep
 * rising. applyTypeface reuses the same fields with other types, so one instance cannot serve both
 * uses because the casts would fail. The one-argument constructor leaves the arrays unset for that
 * second use.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class TimedRingBuffer {
    /**
     * Typed as Object so the typeface path can keep a WeakReference here. In buffer use it is a
     * long array parallel to values.
     */
    public Object timestamps;
    public Object values;
    /**
     * Index of the oldest entry. Entries occupy size slots from here, wrapping at the array
     * length.
     */
    public int head;
    public int size;

    public TimedRingBuffer() {
        this.timestamps = new long[10];
        this.values = new Object[10];
    }

    public TimedRingBuffer(int ignored) {
    }

    public synchronized Object poll() {
        Object result = null;
        if (this.size != 0) {
            result = this.removeHead();
        }
        return result;
    }

    public synchronized Object pollUntil(long timestamp) {
        Object result = null;
        // Removes every entry stamped at or before the given time and returns the last one
        // removed, or null if none qualifies. The subtraction test also holds across long overflow
        // when the stamps are less than half the range apart.
        while (this.size > 0 && timestamp - ((long[]) this.timestamps)[head] >= 0L) {
            result = this.removeHead();
        }
        return result;
    }

    public synchronized int getSize() {
        return size;
    }

    /**
     * Not synchronized itself, and both poll methods call it while holding the lock. It nulls the
     * vacated slot so the value can be collected, leaves the timestamp in place, and advances head
     * modulo the capacity.
     */
    public Object removeHead() {
        Validate.k(this.size > 0);
        Object head = ((Object[]) this.values)[this.head];
        ((Object[]) this.values)[this.head] = null;
        this.head = (this.head + 1) % ((Object[]) this.values).length;
        --this.size;
        return head;
    }

    public void add(Object value, long timestamp) {
        synchronized (this) {
            if (this.size > 0) {
                int newest = (this.head + this.size - 1) % ((Object[]) this.values).length;
                // A timestamp equal to or older than the newest one discards every queued entry
                // before this one is appended. With newest 100, adding 100 or 90 empties the
                // buffer first.
                if (timestamp <= ((long[])this.timestamps)[newest]) {
                    synchronized (this) {
                        this.head = 0;
                        this.size = 0;
                        Arrays.fill((Object[])this.values, null);
                    }
                }
            }
            // The buffer may be full at this point, so it has to grow before the tail slot is
            // computed, or the write would overwrite the head.
            grow();
            // With capacity 10 and head 8, size 1 gives tail 9, while size 2 wraps to slot 0.
            int tail = (this.head + this.size) % ((Object[])this.values).length;
            ((long[])this.timestamps)[tail] = timestamp;
            ((Object[])this.values)[tail] = value;
            this.size++;
            try {
            } catch (Throwable e) {
                throw new IllegalMonitorStateException();
            }
        }
    }

    public void clearOnMainThread() {
        // The ShareCallback runs later on the main looper, not on the calling thread.
        new Handler(Looper.getMainLooper()).post(new ShareCallback(this, (byte) 5));
    }

    /**
     * Doubles the capacity only when the buffer is full, copying from head to the array end and
     * then the wrapped front, so the oldest entry lands at index 0. For example, capacity 10 with
     * head 7 moves slots 7 to 9 into 0 to 2 and slots 0 to 6 into 3 to 9.
     */
    public void grow() {
        int capacity = ((Object[]) this.values).length;
        if (this.size < capacity) {
            return;
        }
        int newCapacity = capacity * 2;
        long[] newTimestamps = new long[newCapacity];
        Object[] newValues = new Object[newCapacity];
        int tail = capacity - this.head;
        System.arraycopy(this.timestamps, this.head, newTimestamps, 0, tail);
        System.arraycopy(this.values, this.head, newValues, 0, tail);
        if (this.head > 0) {
            System.arraycopy(this.timestamps, 0, newTimestamps, tail, this.head);
            System.arraycopy(this.values, 0, newValues, tail, this.head);
        }
        this.timestamps = newTimestamps;
        this.values = newValues;
        this.head = 0;
    }

    public void applyTypeface(Typeface tf) {
        // In this use head holds the font weight, size the style flags, values the text state and timestamps the view reference.
        Typeface resolved = tf;
        // The weighted variant needs API 28 or later, and a weight of -1 skips it. The boolean
        // passed on says whether bit 2 of the style flags is set.
        if (Build.VERSION.SDK_INT >= 28 && this.head != -1) {
            resolved = TypefaceWeights.createWeighted(tf, this.head, (this.size & 2) != 0);
        }
        TextState state = (TextState) this.values;
        WeakReference view = (WeakReference) this.timestamps;
        // Only a pending text state takes the new typeface; otherwise nothing changes.
        if (state.pending) {
            state.typeface = resolved;
            TextView textView = (TextView) view.get();
            if (textView != null) {
                boolean attached = textView.isAttachedToWindow();
                int style = state.style;
                // An attached view gets the typeface through a runnable posted to its queue, while
                // a detached view is updated at once. A collected view is skipped.
                if (attached) {
                    textView.post(new TypefaceApply(textView, resolved, style));
                } else {
                    textView.setTypeface(resolved, style);
                }
            }
        }
    }
}
