// Stand-in for Bouncy Castle's services constraints: the crypto code only checks that one is registered.
package unnamed;

public class Provider {
}
