/*
 * Sends an "x-smooch-sdk" header. Its value is built once from SdkInfo as
 * "android/<name>/<version>".
 */
package io.smooch.core.network;

import io.smooch.core.utils.SdkInfo;

public class SdkInfoInterceptor extends HeaderInterceptor {
    private final String sdkInfo;

    public SdkInfoInterceptor(SdkInfo sdkInfo) {
        super("x-smooch-sdk");

        // For example, a name N and a version V give "android/N/V".
        this.sdkInfo = String.format("android/%s/%s", sdkInfo.getName(), sdkInfo.getVersion());
    }

    @Override
    String getValue() {
        return sdkInfo;
    }
}
