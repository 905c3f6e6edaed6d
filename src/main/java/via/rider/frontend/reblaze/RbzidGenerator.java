/*
 * Computes the rbzid value from three inputs: a timestamp read from the request body, the device
 * UUID, and a secret built from that timestamp, the app version and the UUID. The result is the
 * MD5 hex of secret, then UUID, then whole-second timestamp, joined together.
 */
package via.rider.frontend.reblaze;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.io.IOException;

import okhttp3.Interceptor;

import via.rider.util.DeviceInfo;

public class RbzidGenerator {

    public static String generate(Context context, Interceptor.Chain chain) throws IOException {
        final double timestamp = RequestTimestampExtractor.extractTimestampFromRequest(chain.request());
        final String uuid = DeviceInfo.getClientUuid(context);
        final String secret = SecretGenerator.generateSecret(timestamp, DeviceInfo.getAppVersionName(context), uuid);

        return generate(secret, uuid, timestamp);
    }

    static String generate(String secret, String uuid, double timestamp) {
        // The long cast drops the fraction, so 1234.9 contributes "1234".
        return Md5Utils.hexString(Md5Utils.encode(secret + uuid + (long) timestamp));
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    static String generate(String secret, String uuid, String timestamp) {
        return Md5Utils.hexString(Md5Utils.encode(secret + uuid + timestamp));
    }
}
