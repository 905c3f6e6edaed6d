/*
 * Chooses the HTTPS API base address for an SDK configuration from its environment. STAGING gets
 * the staging address and any other environment gets the production address. Both addresses end
 * with a version segment and a slash.
 */
package com.cardinalcommerce.core;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.models.SdkConfiguration;

public final class DefaultJsonMapper extends BaseEndpoint {
    // Scrambled counters updated on every call.
    private static int cursor;
    private static int rotation = 1;

    public static String getApiBaseUrl(SdkConfiguration configuration) {
        int cursor2 = cursor;
        int i = (cursor2 ^ 55 | cursor2 & 55) << 1;
        int i2 = -(~cursor2 & 55 | cursor2 & ~55);
        int i3 = ((i | i2) << 1) - (i2 ^ i);
        rotation = i3 % 128;
        if (i3 % 2 == 0) {
            CardinalEnvironment environment = configuration.getEnvironment();
            environment.ordinal();
            throw null;
        }
        // The switch needs a non-null configuration and environment; a null environment makes it
        // throw NullPointerException.
        switch (configuration.getEnvironment()) {
            case STAGING: {
                int cursor3 = cursor;
                int i4 = cursor3 & 63;
                int i5 = (cursor3 ^ 63 | i4) << 1;
                int i6 = -((cursor3 | 63) & ~i4);
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                rotation = i7 % 128;
                if (i7 % 2 == 0) {
                    int i8 = 94 / 0;
                }
                return "https://api-staging.payments.example/V1/";
            }
            // This branch takes every environment other than STAGING, so any constant not named
            // above gets the production address.
            default: {
                int cursor4 = cursor;
                int i9 = cursor4 & ~35 | ~cursor4 & 35;
                int i10 = (cursor4 & 35) << 1;
                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                rotation = i11 % 128;
                int i12 = i11 % 2;
                return "https://api.payments.example/V1/";
            }
        }
    }
}
