/*
 * Abstract Collector base that adds no members; concrete subclasses supply the behaviour.
 */
package unnamed;

public abstract class AbstractCollector implements Collector {
}
