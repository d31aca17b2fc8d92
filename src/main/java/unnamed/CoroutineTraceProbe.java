/*
 * Runs once, when the class is loaded. It builds a stack trace element named "_COROUTINE." plus
 * the simple name of ByteOps, using the file and line of a fresh exception. It then looks up the
 * canonical names of ContinuationImpl and of this class, and uses fixed Kotlin coroutine class
 * names when a lookup throws.
 */
package unnamed;

public abstract class CoroutineTraceProbe {
   public static final int DEFAULT_FLAG = 0;

   static {
      Throwable marker = new Exception();
      String simpleName = ByteOps.class.getSimpleName();
      StackTraceElement frame = marker.getStackTrace()[0];
      new StackTraceElement(("_COROUTINE." + simpleName), "_", frame.getFileName(), frame.getLineNumber());
      // resolve class names, falling back to the known names when lookup fails
      Object continuationName;
      try {
         continuationName = ContinuationImpl.class.getCanonicalName();
      } catch (Throwable error) {
         // A failed lookup is wrapped in a Failure, so the exceptionOrNull check below picks the
         // fixed name instead.
         continuationName = new Failure(error);
      }

      String fallbackName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
      if (ResultBox.exceptionOrNull(continuationName) != null) {
         continuationName = fallbackName;
      }

      String baseContinuationName = (String)continuationName;
      Object recoveryName;
      try {
         recoveryName = CoroutineTraceProbe.class.getCanonicalName();
      } catch (Throwable error) {
         recoveryName = new Failure(error);
      }

      // Same pattern as above: a wrapped failure selects the fixed recovery class name.
      String stackTraceRecoveryName = (String)(ResultBox.exceptionOrNull(recoveryName) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryName);
   }
}
