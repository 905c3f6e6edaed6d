/*
 * Holds the result of one request: a request configuration, a numeric code, a message and a data
 * string, each stored by a setter and read back through a getter or, for the three public fields,
 * directly. The two static counters are shared by every instance, and each accessor rewrites one
 * of them, so calls on any instance change state that all the others see; none of the stored
 * fields depend on them.
 */
package com.cardinalcommerce.core;

import com.cardinalcommerce.cardinalmobilesdk.models.RequestConfig;

public final class CacheStore {
    // Scrambled counters updated on every call.
    private static int cursor;
    /**
     * rotation starts at 1 and cursor at 0, so the first accessor call works its arithmetic from
     * these values.
     */
    private static int rotation = 1;
    public RequestConfig requestConfig;
    public int code;
    public String message;
    /**
     * Unlike code, message and requestConfig, data is private, so it can only be reached through
     * setData and getData.
     */
    private String data;

    public final void setRequestConfig(RequestConfig requestConfig) {
        int rotation2 = rotation;
        // (a ^ b) + ((a & b) << 1) equals a + b, so with rotation 1 this gives 46 and cursor
        // becomes 46.
        int i = (rotation2 ^ 45) + ((rotation2 & 45) << 1);
        cursor = i % 128;
        int i2 = i % 2;
        this.requestConfig = requestConfig;
        // This reduces to rotation + 9, so from rotation 1 cursor ends at 10 and overwrites the
        // value set above.
        int i3 = ((rotation2 | 10) << 1) - (rotation2 ^ 10) - 1;
        cursor = i3 % 128;
        int i4 = i3 % 2;
    }

    public final void setMessage(String message) {
        int i = rotation + 103;
        int i2 = i % 128;
        cursor = i2;
        int i3 = i % 2;
        this.message = message;
        int i4 = i2 ^ 125;
        int i5 = ((i2 & 125 | i4) << 1) - i4;
        rotation = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    public final void setCode(int code) {
        int i = cursor;
        int i2 = i & 123;
        int i3 = i2 + (i ^ 123 | i2);
        rotation = i3 % 128;
        int i4 = i3 % 2;
        this.code = code;
        int i5 = i + 61;
        rotation = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 21 / 0;
        }
    }

    public final void setData(String data) {
        int i = cursor;
        int i2 = i & 115;
        int i3 = ((i ^ 115 | i2) << 1) - (~i2 & (i | 115));
        rotation = i3 % 128;
        int i4 = i3 % 2;
        this.data = data;
        int i5 = ((i | 125) << 1) - (i ^ 125);
        rotation = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    public final RequestConfig getRequestConfig() {
        int i = rotation;
        int i2 = i & 81;
        int i3 = -(-(i ^ 81 | i2));
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        cursor = i4 % 128;
        int i5 = i4 % 2;
        RequestConfig config = this.requestConfig;
        int i6 = i & 69;
        int i7 = (i | 69) & ~i6;
        int i8 = i6 << 1;
        int i9 = (i7 & i8) + (i7 | i8);
        cursor = i9 % 128;
        int i10 = i9 % 2;
        return config;
    }

    public final String getData() {
        int i = rotation;
        int i2 = i & 117;
        int i3 = (i | 117) & ~i2;
        int i4 = i2 << 1;
        int i5 = (i3 & i4) + (i3 | i4);
        cursor = i5 % 128;
        int i6 = i5 % 2;
        String value = this.data;
        if (i6 != 0) {
            int i7 = 36 / 0;
        }
        return value;
    }
}
