// Stand-in for a part of kotlinx.coroutines (Job.Key), used only by library code in this tree.
package unnamed;

public final class JobKey implements Key {
    public static final JobKey INSTANCE = new JobKey();
}
