/*
 * Keeps a window of weighted float samples whose total weight is capped at 2000, and returns the
 * value at which cumulative weight reaches half the total. addSample sorts with byValueComparator
 * and trims from the head of the list. getPercentile sorts with byWeightComparator and walks from
 * the head. sortMode records which of the two orders the list is in, so repeated calls of the same
 * kind skip the sort. Up to five trimmed entries are kept in pool and reused by later additions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class PercentileTracker {
    /**
     * -1 until the first call, 1 after addSample sorts, 0 after getPercentile sorts.
     */
    public int sortMode;
    public int poolSize;
    public int nextIndex;
    public int totalWeight;

    /**
     * Stack of reusable entries; poolSize is its top.
     */
    public final WeightedSample[] pool;
    public final ArrayList samples;
    public static final SampleComparator byValueComparator = new SampleComparator((byte) 13);
    public static final SampleComparator byWeightComparator = new SampleComparator((byte) 14);

    public PercentileTracker() {
        WeightedSample[] freeEntries = new WeightedSample[5];
        this.samples = new ArrayList();
        this.sortMode = -1;
        this.pool = freeEntries;
    }

    public final void addSample(float value, int weight) {
        int currentSort = this.sortMode;
        ArrayList list = this.samples;
        if (currentSort != 1) {
            Collections.sort(list, byValueComparator);
            this.sortMode = 1;
        }
        WeightedSample entry = null;
        int free = this.poolSize;
        // Pops the most recently pooled entry instead of allocating.
        if (free > 0) {
            WeightedSample[] entries = this.pool;
            int last = free - 1;
            this.poolSize = last;
            entry = entries[last];
        } else {
            entry = new WeightedSample();
        }
        entry.index = this.nextIndex;
        entry.weight = weight;
        entry.value = value;
        list.add(entry);
        int next = this.nextIndex + 1;
        this.nextIndex = next;
        this.totalWeight += weight;
        // drop the oldest weight until the total is back within 2000
        while (true) {
            int total = this.totalWeight;
            if (total <= 2000) {
                return;
            }
            // Example: the total is 1900 and weight 300 is added, giving 2200 and excess 200. A
            // head entry of weight 150 is removed, leaving 2050. The next head of weight 100
            // exceeds the new excess of 50, so it is cut to 50 and the total lands on exactly
            // 2000.
            int excess = total - 2000;
            WeightedSample oldest = (WeightedSample) list.get(0);
            int oldestWeight = oldest.weight;
            if (oldestWeight <= excess) {
                this.totalWeight -= oldestWeight;
                list.remove(0);
                int pooled = this.poolSize;
                // Once five entries are pooled, further removed entries are not kept.
                if (pooled < 5) {
                    this.poolSize = pooled + 1;
                    this.pool[pooled] = oldest;
                }
            } else {
                oldest.weight = oldestWeight - excess;
                this.totalWeight -= excess;
            }
        }
    }

    public final float getPercentile() {
        int currentSort = this.sortMode;
        ArrayList list = this.samples;
        if (currentSort != 0) {
            Collections.sort(list, byWeightComparator);
            this.sortMode = 0;
        }
        // Example: weights 2, 3 and 5 in sorted order give half = 5. The running sums are 2 and
        // then 5, so the second entry's value is returned.
        float half = this.totalWeight * 0.5f;
        int accumulated = 0;
        for (int i = 0; i < list.size(); i++) {
            WeightedSample entry = (WeightedSample) list.get(i);
            accumulated += entry.weight;
            if (accumulated >= half) {
                return entry.value;
            }
        }
        // An empty list has nothing to report, so NaN is returned.
        if (list.isEmpty()) {
            return Float.NaN;
        }
        return ((WeightedSample) list.get(list.size() - 1)).value;
    }
}
