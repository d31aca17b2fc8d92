// Stand-in for a part of kotlinx.coroutines (the interceptor type of a completion continuation), used only by library code in this tree.
package unnamed;

public class ContinuationInterceptor {
}
