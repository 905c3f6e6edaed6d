/*
 * Collects the character arrays for a key, nonce, salt, tag and data, plus an enabled flag, in one
 * mutable holder whose setters replace each array. The constructor points key, nonce, salt and tag
 * at CharArrays.DEFAULT and leaves dataChars null until setDataChars runs. As in the other
 * holders, each accessor rewrites the static counters, which are shared by every instance.
 */
package com.cardinalcommerce.core;

import com.cardinalcommerce.shared.cs.utils.CharArrays;

public final class CharBuffers {
    // Scrambled counters updated on every call.
    private static int cursor;
    private static int rotation = 1;
    private char[] dataChars;
    public char[] keyChars;
    public char[] nonceChars;
    public char[] saltChars;
    public char[] tagChars;
    public boolean enabled;

    public CharBuffers() {
        // All four fields share this one array, so a write into its elements through any of them
        // is seen through the others until a setter replaces that field.
        char[] defaults = CharArrays.DEFAULT;
        this.keyChars = defaults;
        this.nonceChars = defaults;
        this.tagChars = defaults;
        this.enabled = false;
        this.saltChars = defaults;
    }

    public final void setKeyChars(char[] keyChars) {
        int i = cursor;
        int i2 = (i ^ 59 | i & 59) << 1;
        int i3 = -(i & ~59 | ~i & 59);
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        rotation = i4 % 128;
        int i5 = i4 % 2;
        // The caller's array itself is stored, not a copy, so later changes the caller makes to it
        // show through here; every setter in this class works the same way.
        this.keyChars = keyChars;
        int i6 = (i & 80) + (i | 80);
        int i7 = ~i6 + (i6 << 1);
        rotation = i7 % 128;
        int i8 = i7 % 2;
    }

    public final char[] getDataChars() {
        int i = rotation;
        int i2 = ((i | 43) << 1) - (~i & 43 | i & ~43);
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return this.dataChars;
    }

    public final void setSaltChars(char[] saltChars) {
        int i = rotation;
        int i2 = i & 55;
        int i3 = i2 - ~-(-(i ^ 55 | i2)) - 1;
        int i4 = i3 % 128;
        cursor = i4;
        int i5 = i3 % 2;
        this.saltChars = saltChars;
        if (i5 != 0) {
            int i6 = 83 / 0;
        }
        i4 += 95;
        rotation = i4 % 128;
        int i7 = i4 % 2;
    }

    public final void setNonceChars(char[] nonceChars) {
        int i = cursor + 77;
        rotation = i % 128;
        int i2 = i % 2;
        this.nonceChars = nonceChars;
        if (i2 == 0) {
            int i3 = 65 / 0;
        }
    }

    public final void enable() {
        int i = cursor;
        int i2 = i & 55;
        int i3 = -(-(i ^ 55 | i2));
        // (i & 55) + (i | 55) equals cursor + 55, and the flag ends true only when that sum is
        // odd: cursor 0 gives 55 and sets true, while cursor 1 gives 56 and sets false.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        rotation = i4 % 128;
        if (i4 % 2 == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
    }

    public final void setTagChars(char[] tagChars) {
        int i = cursor;
        int i2 = i ^ 3;
        int i3 = -(-((i & 3) << 1));
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        rotation = i4 % 128;
        int i5 = i4 % 2;
        this.tagChars = tagChars;
        if (i5 == 0) {
            int i6 = 60 / 0;
        }
    }

    public final void setDataChars(char[] dataChars) {
        int i = rotation;
        int i2 = (i ^ 6) + ((i & 6) << 1) - 1;
        cursor = i2 % 128;
        int i3 = i2 % 2;
        this.dataChars = dataChars;
        int i4 = i + 119;
        cursor = i4 % 128;
        int i5 = i4 % 2;
    }
}
