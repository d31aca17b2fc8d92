/*
 * Checks the app's crypto helpers, called the way the app calls them, against fixed vectors.
 * X25519 goes through DialogHelper.scalarMultBase, ByteCrypto.hchacha20 and
 * KeyExchange.finishExchange. Ed25519 goes through AppUtils key derivation with ByteCrypto.sign
 * and openSignedIdentity. ByteCrypto.seal and openPacket get a round trip, and keyed BLAKE2b is
 * matched against a Python hashlib digest. The tamper tests flip one bit and require a
 * GeneralSecurityException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/** The relay, phone and account crypto through ByteCrypto, KeyExchange and AppUtils, as the app calls them. */
public class CryptoTest {
    /**
     * The private scalar used both for the public-key check and as the KeyExchange private key.
     */
    static final String ALICE = "77076d0a7318a57d3c16c17251b26645df4c2f87ebc0992ab177fba51db92c2a";
    // RFC 8032 section 7.1, tests 1 to 3: secret key, public key, message, signature
    static final String[][] ED25519 = {
        {"9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60", "d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a", "",
            "e5564300c360ac729086e2cc806e828a84877f1eb8e5d974d873e065224901555fb8821590a33bacc61e39701cf9b46bd25bf5f0595bbe24655141438e7a100b"},
        {"4ccd089b28ff96da9db6c346ec114e0f5b8a319f35aba624da8cf6ed4fb8a6fb", "3d4017c3e843895a92b70aa74d1b7ebc9c982ccf2ec4968cc0cd55f12af4660c", "72",
            "92a009a9f0d4cab8720e820b5f642540a2b27b5416503f8fb3762223ebdb69da085ac1e43e15996e458f3613d0f11d8c387b2eaeb4302aeeb00d291612bb0c00"},
        {"c5aa8df43f9f837bedb7442f31dcb7b166d38535076f094b85ce3a2e0b4458f7", "fc51cd8e6218a1a38da47ed00230f0580816ed13ba3303ac5deb911548908025", "af82",
            "6291d657deec24024827e69c3abe01a30ce548a284743a445e3680d7db5ac3ac18ff9b538d16f290ae67f760984dc6594a7c15e9716ed28dc027beceea1ec40a"}};

    /**
     * Turns test hex into bytes through Bouncy Castle's Hex.decode.
     */
    static byte[] h(String hex) {
        return Hex.decode(hex);
    }

    /**
     * Passes only when opening throws GeneralSecurityException. A normal return reaches fail(),
     * and any other exception propagates and fails the test.
     */
    static void assertRefused(byte[] signed, byte[] key) throws Exception {
        try {
            ByteCrypto.openSignedIdentity(signed, key);
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void x25519MatchesRfc7748() throws Exception {
        // scalarMultBase writes the public key into the 32-byte array the caller supplies.
        byte[] alicePublic = new byte[32];
        DialogHelper.scalarMultBase(h(ALICE), alicePublic);
        assertArrayEquals(h("8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a"), alicePublic);
        // The box key NaCl derives from the RFC's shared secret (HSalsa20, zero nonce)
        byte[] boxKey = ByteCrypto.hchacha20(h("4a5d9d5ba4ce2de1728e3bf480350f25e07e21c947d19e3376f09b3c1e161742"), new byte[16]);
        assertArrayEquals(h("1b27556473e985d462cd51197a9a46c76009549eac6474f206c4ee0844f68389"), boxKey);
        // With its private key overwritten by ALICE, the exchange meets the peer public key below.
        // finishExchange passes only if it recovers a secret sealed under boxKey with a 24-byte
        // zero nonce.
        KeyExchange exchange = new KeyExchange();
        System.arraycopy(h(ALICE), 0, exchange.privateKey, 0, 32);
        byte[] secret = ByteCrypto.randomBytes(32);
        byte[] bobPublic = h("de9edb7d7b7dc1b4d35b61c2ece435373f8343c85b78674dadfc7e146f882b4f");
        assertArrayEquals(secret, exchange.finishExchange(bobPublic, ByteCrypto.seal(secret, new byte[24], boxKey)));
    }

    @Test
    public void ed25519MatchesRfc8032() throws Exception {
        for (String[] v : ED25519) {
            byte[] publicKey = new byte[32];
            // The public key comes from the seed through generateKeyPair, and encodePoint writes
            // it into the 32-byte array.
            AppUtils.encodePoint(AppUtils.generateKeyPair(h(v[0])), publicKey);
            assertArrayEquals(h(v[1]), publicKey);
            // sign returns the 64-byte signature followed by the message. For test 1, whose
            // message is empty, the result is the signature alone.
            byte[] signed = ByteCrypto.sign(h(v[2]), h(v[0]));
            assertArrayEquals(h(v[3] + v[2]), signed);
            // After verifying, openSignedIdentity returns only the message part.
            assertArrayEquals(h(v[2]), ByteCrypto.openSignedIdentity(signed, publicKey));
        }
    }

    @Test
    public void signedIdentityRefusesWrongKeyAndTampering() throws Exception {
        // The identity is signed with the test-1 seed and then checked against the test-2 public
        // key, which must be refused.
        byte[] signed = ByteCrypto.sign("device".getBytes(), h(ED25519[0][0]));
        assertRefused(signed, h(ED25519[1][1]));
        // The signature fills bytes 0 to 63, so byte 66 is the third byte of "device". Changing
        // the message must make verification under the correct key fail.
        signed[66] ^= 1;
        assertRefused(signed, h(ED25519[0][1]));
    }

    @Test
    public void packetOpensAndRefusesTampering() throws Exception {
        // The key is random, 32 bytes, and the nonce is random, 24 bytes, so the round trip
        // depends on no fixed values.
        byte[] key = ByteCrypto.randomBytes(32), nonce = ByteCrypto.randomBytes(24), data = "relay frame".getBytes();
        byte[] packet = ByteCrypto.seal(data, nonce, key);
        assertArrayEquals(data, ByteCrypto.openPacket(packet, nonce, key));
        // One flipped bit in the sealed packet must make openPacket throw rather than return
        // altered data.
        packet[20] ^= 1;
        try {
            ByteCrypto.openPacket(packet, nonce, key);
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void keyedBlake2bMatchesPythonHashlib() {
        // hashlib.blake2b(b"rdkx-spl" + bytes([7]) + (3).to_bytes(4, "little") + (1).to_bytes(4, "little")
        //     + b"abcde", key=bytes(range(32)), digest_size=32)
        byte[] key = new byte[32];
        // Fills the key with bytes 0 to 31, matching bytes(range(32)) in the Python line.
        for (int i = 0; i < 32; i++) {
            key[i] = (byte) i;
        }
        // Passing "abc" and "de" as separate parts must give the digest of "abcde", so the parts
        // are hashed back to back with no separator or length between them.
        assertArrayEquals(h("6370ea479b7ca36a556b656141e8c2f55197a7a899346959a896b028291dced4"),
                ByteCrypto.blake2bHash(key, 7, 3, "abc".getBytes(), "de".getBytes()));
    }
}
