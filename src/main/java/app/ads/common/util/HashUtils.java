package app.ads.common.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * The MD5 digest of the text as 32 lowercase hex digits.
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        // Signum 1 reads the digest as unsigned, and %032x restores leading zeros that BigInteger
        // drops.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
