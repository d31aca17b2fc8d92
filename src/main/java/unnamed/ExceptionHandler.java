package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends el {

  /**
   * Implementations may throw reflective-call exceptions, which callers must handle or declare.
   */
  void handleException(gl coroutineContext, Throwable th)
      throws IllegalAccessException, InvocationTargetException;
}
