package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends Element {

  /**
   * Implementations may throw reflective-call exceptions, which callers must handle or declare.
   */
  void handleException(CoroutineContext coroutineContext, Throwable exception)
      throws IllegalAccessException, InvocationTargetException;
}
