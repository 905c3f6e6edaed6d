/*
 * Builds records that hold either a named event or an error, each with a detail string, a
 * transaction id and a creation time, and turns them into JSON. The two factories fill the fields.
 * Only createError sets the failed flag, which toJson reads to choose between an "event" key and
 * an "error" key. The transaction id is left out of the JSON and can only be read through the
 * package-private getter.
 */
package com.cardinalcommerce.core;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord {
    // Scrambled counters updated on every call.
    private static int cursor;
    private static int rotation = 1;
    private String detail;
    /**
     * When this is true, toJson writes "error" and ignores event; records from createEvent keep
     * the default false.
     */
    private boolean failed;
    private String error;
    private String event;
    private String timestamp;
    private String transactionId;

    public static EventRecord createError(String error, String detail, String transactionId) {
        EventRecord record = new EventRecord();
        record.error = error;
        record.detail = detail;
        record.transactionId = transactionId;
        // This gives whole seconds since the epoch, truncated, so 12345 ms becomes "12". It is
        // stored as a string, so toJson writes it as a JSON string and not a number.
        record.timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        record.failed = true;
        int i = cursor + 41;
        rotation = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return record;
    }

    public static EventRecord createEvent(String event, String detail, String transactionId) {
        EventRecord record = new EventRecord();
        record.event = event;
        record.detail = detail;
        record.transactionId = transactionId;
        record.timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        int i = ((cursor | 110) << 1) - (cursor ^ 110) - 1;
        rotation = i % 128;
        if (i % 2 == 0) {
            int i2 = 20 / 0;
        }
        return record;
    }

    final String getTransactionId() {
        int i = ((rotation | 19) << 1) - (rotation ^ 19);
        int i2 = i % 128;
        cursor = i2;
        if (i % 2 != 0) {
            throw null;
        }
        String value = this.transactionId;
        i2 += 17;
        rotation = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!this.failed) {
                json.put("event", this.event);
                int i = rotation + 36;
                int i2 = ~i + (i << 1);
                cursor = i2 % 128;
                int i3 = i2 % 2;
            } else {
                int i4 = rotation;
                int i5 = (i4 ^ 9 | i4 & 9) << 1;
                int i6 = -(~i4 & 9 | i4 & ~9);
                int i7 = (i5 & i6) + (i6 | i5);
                cursor = i7 % 128;
                if (i7 % 2 != 0) {
                    json.put("error", this.error);
                    throw null;
                }
                json.put("error", this.error);
                int i8 = rotation;
                int i9 = i8 ^ 87;
                int i10 = (i8 & 87 | i9) << 1;
                int i11 = -i9;
                int i12 = (i10 & i11) + (i10 | i11);
                cursor = i12 % 128;
                int i13 = i12 % 2;
            }
            // Detail and timestamp are written for both kinds of record, after the key for that
            // kind.
            json.put("detail", this.detail);
            json.put("timestamp", this.timestamp);
            int i14 = cursor;
            int i15 = i14 ^ 105;
            int i16 = ((i14 & 105 | i15) << 1) - i15;
            int i17 = i16 % 128;
            rotation = i17;
            int i18 = i16 % 2;
            int i19 = ((i17 | 103) << 1) - (i17 ^ 103);
            cursor = i19 % 128;
            int i20 = i19 % 2;
            return json;
        } catch (JSONException unused) {
            return null;
        }
    }
}
