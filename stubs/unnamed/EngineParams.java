// Stand-in for Bouncy Castle's service properties object, built and dropped by ByteCrypto.xsalsa20.
package unnamed;

public class EngineParams {
    public EngineParams(byte kind) {
    }
}
