package via.rider.frontend.reblaze;

import java.math.BigDecimal;

public class SecretGenerator {
    public static String generateSecret(double timestamp, String viaVersion, String uuid) {
        // rounded down to the nearest 1800 seconds
        long timestampAsLong = (long) timestamp;
        // For example, 3700 becomes 3600. Requests within the same window share a secret.
        timestampAsLong = timestampAsLong - timestampAsLong % 1800;

        // encode the number in plain decimal notation
        final BigDecimal bigDecimal = BigDecimal.valueOf(timestampAsLong);

        return Md5Utils.hexString(Md5Utils.encode(bigDecimal.toPlainString() + viaVersion + uuid));
    }
}
