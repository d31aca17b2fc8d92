/*
 * Immutable username and secret pair passed along with account requests such as checkout.
 */
package unnamed;

public final class Credentials {
    public final String username;
    public final String secret;
    public Credentials(String username, String secret) {
        this.username = username;
        this.secret = secret;
    }
}
