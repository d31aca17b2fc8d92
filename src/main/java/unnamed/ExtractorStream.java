/*
 * Interface that extends cs0 and declares no members of its own.
 */
package unnamed;

public interface ExtractorStream extends cs0 {
}
