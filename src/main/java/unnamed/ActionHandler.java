/*
 * Base for closable handlers that turn a Request into a Response.
 */
package unnamed;

public abstract class ActionHandler implements Handler2, AutoCloseable {
    public abstract void handle(Request request, Response response);
}
