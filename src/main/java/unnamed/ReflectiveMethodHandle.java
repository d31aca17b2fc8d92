/*
 * Adds nothing to its base class; the constructor only passes the class on.
 */
package unnamed;

public final class ReflectiveMethodHandle extends ReflectiveHandleBase {

  public ReflectiveMethodHandle(Class<?> classExpectedToOverride)
      throws NoSuchMethodException {
    super(classExpectedToOverride);
  }
}
