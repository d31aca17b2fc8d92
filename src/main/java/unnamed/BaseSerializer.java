/*
 * Abstract Serializer base that declares no members of its own.
 */
package unnamed;

public abstract class BaseSerializer implements Serializer {

}
