/*
 * Both helpers support request signatures: encode gives the MD5 digest of a string and hexString
 * renders bytes as lowercase hex. Null or blank input, or a missing MD5 algorithm, gives an empty
 * array, which hexString turns into "".
 */
package via.rider.frontend.reblaze;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 utilities for request signature calculation.
 */
class Md5Utils {

    private static final String MD5 = "MD5";

    static byte[] encode(final String secret) {
        if (hasLength(secret)) {
            try {
                final MessageDigest md5 = MessageDigest.getInstance(MD5);
                md5.update(secret.getBytes());
                return md5.digest();
            } catch (final NoSuchAlgorithmException e) {
                return new byte[]{};
            }
        }
        return new byte[]{};
    }

    private static boolean hasLength(final String s) {
        return (s != null) && (s.trim().length() > 0);
    }

    static String hexString(final byte[] md5bytes) {
        final StringBuilder sb = new StringBuilder(md5bytes.length * 2);
        for (byte md5byte : md5bytes) {
            // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff".
            sb.append(String.format(Locale.US, "%02x", (md5byte & 0xff)));
        }
        return sb.toString();
    }
}
