/*
 * Shares one static ThreadLocal, giving each thread its own value.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal THREAD_LOCAL = new ThreadLocal();
}
