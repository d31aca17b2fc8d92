/*
 * Static byte-level cryptography helpers built on in-package primitives: a keyed BLAKE2b-style
 * hash over a labelled input, Salsa20-family subkey and keystream generation, Poly1305 tags, a
 * matched seal/openPacket pair, a two-round SHA-256 password hash, and signing and checking of
 * signed identity blobs. xsalsa20 feeds both seal and openPacket, which use its first 32 bytes as
 * the Poly1305 key and the rest to XOR the payload. Their packet layout is a 16-byte tag followed
 * by ciphertext. Several helpers zero temporary key material in finally blocks.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

public abstract class ByteCrypto
{
    /**
     * Shared generator behind randomBytes.
     */
    public static final SecureRandom random = new SecureRandom();


    /**
     * Hashes, in this order, the fixed eight-byte prefix, label cut to one byte, an eight-byte
     * header (value, then the constant 1, both little-endian) and the two parts, keyed with
     * hashKey, and returns 32 bytes. Building one input array lets the block logic below run once.
     */
    public static byte[] blake2bHash(byte[] hashKey, int label, int value, byte[] firstPart, byte[] secondPart) {
        byte[] prefix = new byte[]{'r', 'd', 'k', 'x', '-', 's', 'p', 'l'};
        byte[] header = new byte[8];
        ConnectionFactory.writeIntLE(header, value, 0);
        ConnectionFactory.writeIntLE(header, 1, 4);
        byte[] data = concat(new byte[][]{prefix, {(byte)label}, header, firstPart, secondPart});
        Blake2bState s = new Blake2bState (hashKey);
        byte[] buffer = s.buffer;
        int offset = 0;
        update:
        if (data.length != 0) {
            // A non-zero bufferPos means the state already holds a partial block, such as a loaded
            // key block; it is topped up and compressed only if more data follows, because the
            // last block must wait for the final flag.
            if (s.bufferPos != 0) {
                offset = 128 - s.bufferPos;
                if (offset < data.length) {
                    System.arraycopy(data, 0, buffer, s.bufferPos, offset);
                    s.addBytes(128);
                    s.compress(0, buffer);
                    s.bufferPos = 0;
                    Arrays.fill(buffer, (byte)0);
                } else {
                    // Everything fits into the pending block
                    System.arraycopy(data, 0, buffer, s.bufferPos, data.length);
                    s.bufferPos += data.length;
                    break update;
                }
            }

            // Full blocks are compressed straight from data only while more than 128 bytes remain,
            // so the final block, even a full one, stays in the buffer. Example: 256 bytes with an
            // empty buffer compress bytes 0–127, then offset 128 is not below 128 and bytes
            // 128–255 are buffered.
            int lastBlock = data.length - 128;

            while (offset < lastBlock) {
                s.addBytes(128);
                s.compress(offset, data);
                offset += 128;
            }

            System.arraycopy(data, offset, buffer, 0, data.length - offset);
            s.bufferPos += data.length - offset;
        }

        byte[] output = new byte[32];
        byte digestLength = s.digestLength;
        // Throws if the state's digest length is larger than the 32-byte output.
        if (32 - digestLength < 0) {
            throw new DataLimitException("output buffer too short");
        }
        // All ones in finalFlag marks the last compression, and the counter grows only by the
        // bytes actually pending.
        s.finalFlag = -1L;
        int pending = s.bufferPos;
        if (pending > 0) {
            s.addBytes(pending);
        }
        s.compress(0, buffer);
        // Each 64-bit chain word is written as two little-endian ints, so a 32-byte digest length
        // gives 4 words that fill the output.
        int words = digestLength >>> 3;
        int outOffset = 0;
        for (int i = 0; i < words; i++) {
            long word = s.chainValue[i];
            ConnectionFactory.writeIntLE(output, (int)(0xffffffffL & word), outOffset);
            ConnectionFactory.writeIntLE(output, (int)(word >>> 32), outOffset + 4);
            outOffset += 8;
        }

        // Reset the s and wipe the key material
        s.bufferPos = 0;
        s.finalFlag = 0L;
        s.counterLow = 0L;
        s.counterHigh = 0L;
        Arrays.fill(s.internalState, 0L);
        Arrays.fill(buffer, (byte)0);
        // The key is reloaded as a pending 128-byte block before init, then the key and buffer are
        // both zeroed.
        byte[] stateKey = s.key;
        if (stateKey != null) {
            System.arraycopy(stateKey, 0, buffer, 0, stateKey.length);
            s.bufferPos = 128;
        }
        s.init();
        if (stateKey != null) {
            Arrays.fill(stateKey, (byte)0);
            Arrays.fill(buffer, (byte)0);
        }
        return output;
    }


    /**
     * Reads two hex digits per byte; an odd-length string loses its last character and a non-hex
     * pair throws NumberFormatException. Example: "0aff" gives {10, -1}.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String digit = hex.substring(2 * i, 2 * i + 2);
            bytes[i] = (byte)Integer.parseInt(digit, 16);
        }
        return bytes;
    }


    /**
     * Derives a 32-byte subkey from a 32-byte key and a 16-byte nonce; any other sizes log and
     * return null.
     */
    public static byte[] hchacha20(byte[] key, byte[] nonce) {
        if (key.length != 32 || nonce.length != 16) {
            DebugLog.logError("Key/nonce size");
            return null;
        }

        int[] state = new int[16];
        int[] roundOutput = new int[16];
        // Constants sit on words 0, 5, 10 and 15; the key fills words 1–4 and 11–14 and the nonce
        // words 6–9, the same layout xsalsa20 builds.
        state[0]  = 0x61707865;
        state[5]  = 0x3320646e;
        state[10] = 0x79622d32;
        state[15] = 0x6b206574;

        try {
            for (int i = 0; i < 4; i++) {
                int offset = i * 4;
                state[1 + i]  = ConnectionFactory.readIntLE(offset, key);
                state[11 + i] = ConnectionFactory.readIntLE(16 + offset, key);
                state[6 + i]  = ConnectionFactory.readIntLE(offset, nonce);
            }

            Salsa20Engine.salsaCore(state, roundOutput, 20);
            int[] outputOffsets = { 0, 5, 10, 15, 6, 7, 8, 9 };
            byte[] output = new byte[32];
            for (int i = 0; i < 8; i++) {
                int offset     = outputOffsets[i];
                // Subtracting each input word undoes salsaCore's feed-forward addition, leaving
                // the raw round result of words 0, 5, 10, 15 and 6–9.
                int roundedVal = roundOutput[offset] - state[offset];
                ConnectionFactory.writeIntLE(output, roundedVal, i * 4);
            }

            return output;
        }
        finally {
            Arrays.fill(state, 0);
            Arrays.fill(roundOutput, 0);
        }
    }


    /**
     * Sums the lengths first so a single array is allocated; argument order is byte order, and a
     * null element throws NullPointerException.
     */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;

        for (byte[] array : arrays) {
            length += array.length;
        }

        byte[] output = new byte[length];
        int offset = 0;

        for (byte[] array : arrays) {
            System.arraycopy(array, 0, output, offset, array.length);
            offset += array.length;
        }

        return output;
    }


    /**
     * Opens a packet laid out as a 16-byte Poly1305 tag followed by ciphertext, checking the tag
     * before any decryption and throwing on bad sizes or a mismatch. A 16-byte packet is accepted
     * and yields an empty array.
     */
    public static byte[] openPacket(byte[] packet, byte[] nonce, byte[] sharedKey) throws GeneralSecurityException {
        if (sharedKey.length != 32 || nonce.length != 24 || packet.length < 16) {
            throw new GeneralSecurityException("Invalid encrypted packet");
        } else {
            byte[] ciphertext = Arrays.copyOfRange(packet, 16, packet.length);
            // 32 extra keystream bytes are requested: the first 32 become the one-time MAC key and
            // the rest are XORed with the ciphertext, exactly as in seal.
            byte[] keyStream = xsalsa20(ciphertext.length + 32, nonce, sharedKey);
            byte[] macKey = Arrays.copyOf(keyStream, 32);

            try {
                byte[] tag = poly1305(ciphertext, macKey);
                // MessageDigest.isEqual compares in time that does not depend on where the bytes
                // differ.
                if (!MessageDigest.isEqual(Arrays.copyOf(packet, 16), tag)) {
                    throw new GeneralSecurityException("Packet authentication failed");
                }

                for(int i = 0; i < ciphertext.length; ++i) {
                    ciphertext[i] ^= keyStream[i + 32];
                }
            } finally {
                Arrays.fill(keyStream, (byte)0);
                Arrays.fill(macKey, (byte)0);
            }

            return ciphertext;
        }
    }



    /**
     * Returns SHA-256(SHA-256(UTF-8 password || salt) || secondSalt). An empty password returns an
     * empty array without hashing, and more than 4096 chars throws.
     */
    public static byte[] hashPassword(char[] password, byte[] salt, byte[] secondSalt) throws GeneralSecurityException {
        if (password.length == 0) {
            return new byte[0];
        } else if (password.length > 4096) {
            throw new GeneralSecurityException("Password too long");
        } else {
            byte[] passwordBytes = null;
            byte[] passwordHash = null;
            ByteBuffer byteBuffer = null;
            try {
                // REPLACE turns malformed or unmappable input into replacement bytes instead of
                // failing.
                CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder()
                        .onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE);

                byteBuffer = encoder.encode(CharBuffer.wrap(password));
                passwordBytes = new byte[byteBuffer.remaining()];
                byteBuffer.get(passwordBytes);

                byte[][] inputArrays1 = new byte[][]{passwordBytes, salt};
                MessageDigest md1 = MessageDigest.getInstance("SHA-256");
                for (byte[] data : inputArrays1) {
                    md1.update(data);
                }
                passwordHash = md1.digest();

                byte[][] inputArrays2 = new byte[][]{passwordHash, secondSalt};
                MessageDigest md2 = MessageDigest.getInstance("SHA-256");
                for (byte[] data : inputArrays2) {
                    md2.update(data);
                }
                return md2.digest();

            } catch (CharacterCodingException e) {
                throw new GeneralSecurityException("Password encoding failed", e);

            } finally {
                // Plaintext bytes and the inner hash are wiped; the encoder's backing array can be
                // longer than remaining(), so the whole array is cleared.
                if (passwordBytes != null) {
                    Arrays.fill(passwordBytes, (byte)0);
                }
                if (passwordHash != null) {
                    Arrays.fill(passwordHash, (byte)0);
                }
                if (byteBuffer != null) {
                    if (byteBuffer.hasArray()) {
                        Arrays.fill(byteBuffer.array(), (byte)0);
                    }
                }
            }
        }
    }




    /**
     * Computes a 16-byte tag over message with a 32-byte key, whose first half gives r and second
     * half the pad added at the end; other key sizes log and return null. The key is copied before
     * use.
     */
    public static byte[] poly1305(byte[] message, byte[] key) {
        Poly1305State state = new Poly1305State();
        byte[] keyCopy = new byte[key.length];
        System.arraycopy(key, 0, keyCopy, 0, key.length);
        if (keyCopy.length != 32) {
            DebugLog.logError("Poly1305 key must be 256 bits.");
            return null;
        } else {
            int t0 = ConnectionFactory.readIntLE(0, keyCopy);
            int t1 = ConnectionFactory.readIntLE(4, keyCopy);
            int t2 = ConnectionFactory.readIntLE(8, keyCopy);
            int t3 = ConnectionFactory.readIntLE(12, keyCopy);
            // Clamped r in 26-bit limbs
            state.r0 = t0 & (0x4000000 - 1);
            state.r1 = (t0 >>> 26 | t1 << 6) & 0x3FFFF03;
            state.r2 = (t1 >>> 20 | t2 << 12) & 0x3FFC0FF;
            state.r3 = (t2 >>> 14 | t3 << 18) & 0x3F03FFF;
            state.r4 = t3 >>> 8 & 0xFFFFF;
            // The r*5 limbs fold overflow past 2^130 back in during multiplication, since 2^130 ≡
            // 5 modulo 2^130 − 5.
            state.s1 = state.r1 * 5;
            state.s2 = state.r2 * 5;
            state.s3 = state.r3 * 5;
            state.s4 = state.r4 * 5;
            state.k0 = ConnectionFactory.readIntLE(16, keyCopy);
            state.k1 = ConnectionFactory.readIntLE(20, keyCopy);
            state.k2 = ConnectionFactory.readIntLE(24, keyCopy);
            state.k3 = ConnectionFactory.readIntLE(28, keyCopy);
            state.currentBlockOffset = 0;
            state.h4 = 0;
            state.h3 = 0;
            state.h2 = 0;
            state.h1 = 0;
            state.h0 = 0;
            int pos = 0;
            int total = message.length;

            while(total > pos) {
                // A full block is processed only once more bytes arrive, so the last block, full
                // or partial, is left for the step after the loop. Example: 20 bytes fill one
                // 16-byte block, which is processed when the next 4 arrive, and the 4-byte
                // remainder is processed after the loop.
                if (state.currentBlockOffset == 16) {
                    state.processBlock();
                    state.currentBlockOffset = 0;
                }

                int chunk = Math.min(total - pos, 16 - state.currentBlockOffset);
                System.arraycopy(message, pos, state.currentBlock, state.currentBlockOffset, chunk);
                pos += chunk;
                state.currentBlockOffset += chunk;
            }

            byte[] output = new byte[16];
            if (state.currentBlockOffset > 0) {
                state.processBlock();
            }

            // Carry, fully reduce modulo 2^130 - 5, then add the pad
            int h0 = state.h0;
            int c1 = state.h1 + (h0 >>> 26);
            int c2 = state.h2 + (c1 >>> 26);
            int c3 = state.h3 + (c2 >>> 26);
            int m2 = c2 & 0x3FFFFFF;
            int c4 = state.h4 + (c3 >>> 26);
            int m3 = c3 & 0x3FFFFFF;
            int c0 = (c4 >>> 26) * 5 + (h0 & 0x3FFFFFF);
            int m4 = c4 & 0x3FFFFFF;
            int m1 = (c1 & 0x3FFFFFF) + (c0 >>> 26);
            int m0 = c0 & 0x3FFFFFF;
            // g is h + 5 − 2^130, where 67108864 is 2^26 in the top limb. A negative g4 sets the
            // sign bit, making mask 0 so h is kept; otherwise mask is all ones and g, that is h −
            // p, is taken, with no branch.
            int g0 = m0 + 5;
            int g1 = (g0 >>> 26) + m1;
            int g2 = (g1 >>> 26) + m2;
            int g3 = m3 + (g2 >>> 26);
            int g4 = m4 + (g3 >>> 26) - 67108864;
            int mask = (g4 >>> 31) - 1;
            int notMask = ~mask;
            int f0 = state.h0 = m0 & notMask | g0 & 0x3FFFFFF & mask;
            int f1 = m1 & notMask | g1 & 0x3FFFFFF & mask;
            state.h1 = f1;
            int f2 = m2 & notMask | g2 & 0x3FFFFFF & mask;
            state.h2 = f2;
            int f3 = m3 & notMask | g3 & 0x3FFFFFF & mask;
            state.h3 = f3;
            int f4 = state.h4 = g4 & mask | m4 & notMask;
            // The limbs are repacked into four 32-bit words and the pad k is added with carries
            // between words. The carry out of the top word is dropped, giving the result modulo
            // 2^128.
            long w0 = ((f1 << 26 | f0) & 0xFFFFFFFFL) + (state.k0 & 0xFFFFFFFFL);
            long w1 = ((f1 >>> 6 | f2 << 20) & 0xFFFFFFFFL) + (state.k1 & 0xFFFFFFFFL);
            long w2 = ((f2 >>> 12 | f3 << 14) & 0xFFFFFFFFL) + (state.k2 & 0xFFFFFFFFL);
            long w3 = ((f4 << 8 | f3 >>> 18) & 0xFFFFFFFFL) + (state.k3 & 0xFFFFFFFFL);
            ConnectionFactory.writeIntLE(output, (int)w0, 0);
            long sum1 = w1 + (w0 >>> 32);
            ConnectionFactory.writeIntLE(output, (int)sum1, 4);
            long sum2 = w2 + (sum1 >>> 32);
            ConnectionFactory.writeIntLE(output, (int)sum2, 8);
            ConnectionFactory.writeIntLE(output, (int)(w3 + (sum2 >>> 32)), 12);
            // The accumulator and block offset are cleared before returning.
            state.currentBlockOffset = 0;
            state.h4 = 0;
            state.h3 = 0;
            state.h2 = 0;
            state.h1 = 0;
            state.h0 = 0;
            return output;
        }
    }



    /**
     * A negative length throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }


    /**
     * Encrypts and authenticates, returning tag || ciphertext, the layout openPacket reads;
     * anything but a 32-byte key and 24-byte nonce logs and returns null. Example: 10 bytes of
     * plaintext take 42 keystream bytes and give a 26-byte result.
     */
    public static byte[] seal(byte[] plaintext, byte[] nonce, byte[] sharedKey) {
        if (sharedKey.length != 32 || nonce.length != 24) {
            DebugLog.logError("Key/nonce size");
            return null;
        } else {
            byte[] keyStream = xsalsa20(plaintext.length + 32, nonce, sharedKey);
            byte[] macKey = Arrays.copyOf(keyStream, 32);
            byte[] ciphertext = new byte[plaintext.length];

            try {
                for(int i = 0; i < plaintext.length; ++i) {
                    ciphertext[i] = (byte)(plaintext[i] ^ keyStream[i + 32]);
                }

                return concat(new byte[][]{poly1305(ciphertext, macKey), ciphertext});
            } finally {
                Arrays.fill(keyStream, (byte)0);
                Arrays.fill(macKey, (byte)0);
            }
        }
    }


    /**
     * Returns the signature followed by content; openSignedIdentity reads this layout with a
     * 64-byte signature.
     */
    public static byte[] sign(byte[] content, byte[] secretKey) throws IOException {
        SignatureVerifier signer = new SignatureVerifier();
        SigningKey signingKey = new SigningKey(secretKey);
        // Fails when no provider is registered
        ProviderHolder.providers.get().getClass();
        signer.reset();
        signer.write(content, 0, content.length);
        byte[] signature = signer.generateSignature(signingKey);
        return concat(new byte[][]{
                signature,
                content});
    }


    /**
     * Returns length keystream bytes: the output starts all zero, so XORing the keystream into it
     * yields the keystream itself. Key and nonce are copied, and wrong sizes log and return null.
     */
    public static byte[] xsalsa20(int length, byte[] nonce, byte[] key)
    {
        Salsa20Engine sea = new Salsa20Engine();
        sea.index         = 0;
        sea.state         = new int[16];
        sea.work          = new int[16];
        sea.keyStream     = new byte[64];
        sea.rounds        = 20;
        key = copy(key);
        new EngineParams((byte)25);
        nonce = copy(nonce);
        if (nonce.length == 24) {
            if (key.length == 32) {
                if (key.length != 16 && key.length != 32) {
                    DebugLog.logError("XSalsa20 requires 128 bit or 256 bit key");
                    return null;
                } else {
                    // HSalsa20 derives the subkey from the first 16 nonce bytes
                    int sigmaOffset = (key.length - 16) / 4;
                    // With a 32-byte key sigmaOffset is (32 − 16) / 4 = 4, so sigma words 4–7 are
                    // used; the second key half goes to words 11–14 and nonce bytes 0–15 to words
                    // 6–9.
                    sea.state[0]  = Salsa20Engine.sigma[sigmaOffset];
                    sea.state[5]  = Salsa20Engine.sigma[sigmaOffset + 1];
                    sea.state[10] = Salsa20Engine.sigma[sigmaOffset + 2];
                    sea.state[15] = Salsa20Engine.sigma[sigmaOffset + 3];
                    ConnectionFactory.copyInts(key, 0, sea.state, 1, 4);
                    ConnectionFactory.copyInts(key, key.length - 16, sea.state, 11, 4);
                    ConnectionFactory.copyInts(nonce, 0, sea.state, 6, 2);
                    ConnectionFactory.copyInts(nonce, 8, sea.state, 8, 2);
                    int[] hsalsaOut = new int[sea.state.length];
                    Salsa20Engine.salsaCore(sea.state, hsalsaOut, 20);
                    // The subkey, taken from the diagonal and from words 6–9 of the round output
                    // with the input subtracted as in hchacha20, replaces the key words.
                    sea.state[1]  = hsalsaOut[0]  - sea.state[0];
                    sea.state[2]  = hsalsaOut[5]  - sea.state[5];
                    sea.state[3]  = hsalsaOut[10] - sea.state[10];
                    sea.state[4]  = hsalsaOut[15] - sea.state[15];
                    sea.state[11] = hsalsaOut[6]  - sea.state[6];
                    sea.state[12] = hsalsaOut[7]  - sea.state[7];
                    sea.state[13] = hsalsaOut[8]  - sea.state[8];
                    sea.state[14] = hsalsaOut[9]  - sea.state[9];
                    // Nonce bytes 16–23 then fill words 6–7, and words 8–9 become a block counter
                    // that starts at zero.
                    ConnectionFactory.copyInts(nonce, 16, sea.state, 6, 2);
                    // Fails when no provider is registered
                    ProviderHolder.providers.get().getClass();
                    sea.index          = 0;
                    sea.bytesProcessed = 0;
                    sea.ivHigh         = 0;
                    sea.ivOverflow     = 0;
                    sea.state[9]       = 0;
                    sea.state[8]       = 0;
                    // The first 64-byte block is generated before the loop; index walks through it
                    // and wraps at 64 through the 0x3F mask.
                    Salsa20Engine.salsaCore(sea.state, sea.work, 20);
                    int offset = 0;

                    for (int i = 0; i < sea.work.length; ++i) {
                        ConnectionFactory.writeIntLE(sea.keyStream, sea.work[i], offset);
                        offset += 4;
                    }
                    byte[] output = new byte[length];
                    int processed = sea.bytesProcessed += length;
                    if (processed < length && processed >= 0) {
                        if (++sea.ivHigh == 0 && (++sea.ivOverflow & 0x20) != 0) {
                            throw new DataLimitException("2^70 byte limit per IV would be exceeded; Change IV");
                        }
                    }


                    for (int j = 0; j < length; ++j) {
                        output[j] = (byte)(sea.keyStream[sea.index] ^ output[j]);
                        sea.index = sea.index + 1 & 0x3F;

                        // Refill the key stream after each 64-byte block
                        if (sea.index == 0) {
                            // Word 8 is the low counter word and carries into word 9 when it wraps
                            // to zero.
                            if (++sea.state[8] == 0) {
                                ++sea.state[9];
                            }

                            Salsa20Engine.salsaCore(sea.state, sea.work, sea.rounds);
                            int blockOffset = 0;
                            for (int i = 0; i < sea.work.length; ++i) {
                                ConnectionFactory.writeIntLE(sea.keyStream, sea.work[i], blockOffset);
                                blockOffset += 4;
                            }
                        }
                    }

                    return output;
                }
            } else {
                DebugLog.logError("XSalsa20 requires a 256 bit key");
                return null;
            }
        } else {
            DebugLog.logError("XSalsa20 requires exactly 24 bytes of IV");
            return null;
        }
    }

    private static byte[] copy(byte[] source) {
        byte[] copy = new byte[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }


    /**
     * Checks a 64- to 4096-byte blob whose first 64 bytes sign the rest, using a 32-byte public
     * key, and returns the rest. Bad sizes, a mismatch, or an IllegalArgumentException from key
     * parsing all throw GeneralSecurityException.
     */
    public static byte[] openSignedIdentity(byte[] signedIdentity, byte[] publicKey) throws IOException, GeneralSecurityException {
        if (signedIdentity.length >= 64 && signedIdentity.length <= 4096) {
            if (publicKey.length != 32) {
                throw new GeneralSecurityException("Invalid signed identity");
            } else {
                SignatureVerifier verifier = new SignatureVerifier();

                try {
                    PublicKeyParams publicKeyParams = new PublicKeyParams(publicKey);
                    // Fails when no provider is registered
                    ProviderHolder.providers.get().getClass();
                    verifier.reset();
                    // Only the bytes after the signature are fed to the verifier, so a 64-byte
                    // blob checks an empty message.
                    verifier.write(signedIdentity, 64, signedIdentity.length - 64);
                    if (verifier.verifySignature(publicKeyParams, Arrays.copyOf(signedIdentity, 64))) {
                        return Arrays.copyOfRange(signedIdentity, 64, signedIdentity.length);
                    } else {
                        throw new GeneralSecurityException("Identity signature mismatch");
                    }
                } catch (IllegalArgumentException e) {
                    throw new GeneralSecurityException("Invalid identity key", e);
                }
            }
        } else {
            throw new GeneralSecurityException("Invalid signed identity");
        }
    }
}
