/*
 * Takes a snapshot, once in the constructor, of five runtime permission checks: phone state,
 * Bluetooth, coarse location, fine location and Wi-Fi state. checkPermissions calls
 * ContextCompat.checkSelfPermission for each in that order and stores the derived flag through a
 * private setter. The public getters only return the stored flags, so grants or revocations after
 * construction are not reflected. Every method also reads and rewrites the static ints sStateA and
 * sStateB, which all instances share.
 */
package com.cardinalcommerce.core;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Records which runtime permissions the app held when this object was created.
 */
public final class PermissionState {
    /**
     * Shared by all instances: each method reads one of these, adds a constant through bit
     * operations and writes the result reduced with % 128.
     */
    private static int sStateA = 0;
    private static int sStateB = 1;
    /**
     * Flags start false and are written only by the private setters during construction, so they
     * never change afterward.
     */
    private boolean phoneStateGranted = false;
    private boolean bluetoothGranted = false;
    private boolean coarseLocationGranted = false;
    private boolean fineLocationGranted = false;
    private boolean wifiStateGranted = false;

    /**
     * All permission checks run synchronously here, and the context is passed to every
     * ContextCompat.checkSelfPermission call.
     */
    public PermissionState(Context context) {
        checkPermissions(context);
    }

    private void checkPermissions(Context context) {
        int stateB = sStateB;
        // (x ^ 55) + ((x & 55) << 1) equals x + 55: with sStateB at its initial 1, 1 ^ 55 is 54
        // and (1 & 55) << 1 is 2, so sStateA becomes 56.
        int i = (stateB ^ 55) + ((stateB & 55) << 1);
        sStateA = i % 128;
        int i1 = i % 2;
        boolean phoneState;
        // checkSelfPermission returns PackageManager.PERMISSION_GRANTED, which is 0, for a held
        // permission and PERMISSION_DENIED, which is -1, otherwise, so comparing with 0 tests for
        // a grant.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            int stateB1 = sStateB;
            int i2 = stateB1 & 95;
            int i3 = ~i2 & (stateB1 | 95);
            int i4 = i2 << 1;
            int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
            sStateA = i5 % 128;
            int i6 = i5 % 2;
            int i7 = stateB1 & 13;
            int i8 = stateB1 ^ 13 | i7;
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            sStateA = i9 % 128;
            int i10 = i9 % 2;
            // The phone flag is true exactly when the check returned 0.
            phoneState = true;
        } else {
            int stateB1 = sStateB;
            int i2 = ((stateB1 | 66) << 1) - (stateB1 ^ 66) - 1;
            sStateA = i2 % 128;
            int i3 = i2 % 2;
            phoneState = false;
        }
        setPhoneStateGranted(phoneState);
        // Android 12 (API 31) replaced BLUETOOTH with BLUETOOTH_CONNECT
        if (Build.VERSION.SDK_INT >= 31) {
            // On API 31 and later only BLUETOOTH_CONNECT is queried; the older BLUETOOTH
            // permission is not checked on these versions.
            int stateB1 = sStateB;
            int i2 = stateB1 & 63;
            int i3 = -(-(stateB1 | 63));
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            sStateA = i4 % 128;
            int i5 = i4 % 2;
            boolean bluetooth;
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                int stateA = sStateA;
                int i6 = (stateA & 49) + (stateA | 49);
                sStateB = i6 % 128;
                bluetooth = i6 % 2 != 0;
                int i7 = stateA & 31;
                int i8 = -(-(stateA ^ 31 | i7));
                int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                sStateB = i9 % 128;
                int i10 = i9 % 2;
            } else {
                int stateA = sStateA;
                int i6 = stateA & 103;
                int i7 = stateA ^ 103 | i6;
                int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                sStateB = i8 % 128;
                int i9 = i8 % 2;
                // A denied BLUETOOTH_CONNECT always stores false.
                bluetooth = false;
            }
            setBluetoothGranted(bluetooth);
            int i6 = sStateA + 21;
            sStateB = i6 % 128;
            int i7 = i6 % 2;
        } else {
            boolean bluetooth;
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH") == 0) {
                int stateA = sStateA;
                int i2 = (stateA ^ 69 | stateA & 69) << 1;
                int i3 = -(~stateA & 69 | stateA & ~69);
                int i4 = (i2 & i3) + (i3 | i2);
                int i5 = i4 % 128;
                sStateB = i5;
                int i6 = i4 % 2;
                int i7 = (i5 ^ 61) + ((i5 & 61) << 1);
                sStateA = i7 % 128;
                int i8 = i7 % 2;
                bluetooth = true;
            } else {
                int stateA = sStateA;
                int i2 = ((stateA | 23) << 1) - (stateA ^ 23);
                sStateB = i2 % 128;
                int i3 = i2 % 2;
                bluetooth = false;
            }
            setBluetoothGranted(bluetooth);
            int stateA = sStateA;
            int i2 = stateA & 51;
            int i3 = i2 + (stateA ^ 51 | i2);
            sStateB = i3 % 128;
            int i4 = i3 % 2;
        }
        boolean coarseLocation;
        // Coarse and fine location are checked independently, so either flag can be true without
        // the other.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            int stateA = sStateA;
            int i2 = stateA & 111;
            int i3 = (stateA ^ 111 | i2) << 1;
            int i4 = -((stateA | 111) & ~i2);
            int i5 = (i3 & i4) + (i4 | i3);
            int i6 = i5 % 128;
            sStateB = i6;
            int i7 = i5 % 2;
            int i8 = (i6 ^ 55 | i6 & 55) << 1;
            int i9 = -(~i6 & 55 | i6 & ~55);
            int i10 = (i8 & i9) + (i9 | i8);
            sStateA = i10 % 128;
            int i11 = i10 % 2;
            coarseLocation = true;
        } else {
            int stateB1 = sStateB;
            int i2 = stateB1 & 19;
            int i3 = i2 - ~-(-(stateB1 ^ 19 | i2)) - 1;
            sStateA = i3 % 128;
            int i4 = i3 % 2;
            coarseLocation = false;
        }
        setCoarseLocationGranted(coarseLocation);
        boolean fineLocation;
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            int stateA = sStateA;
            int i2 = ((stateA ^ 73 | stateA & 73) << 1) - ~-(stateA & ~73 | ~stateA & 73) - 1;
            sStateB = i2 % 128;
            int i3 = i2 % 2;
            int i4 = stateA ^ 77;
            int i5 = (stateA & 77) << 1;
            int i6 = (i4 & i5) + (i5 | i4);
            sStateB = i6 % 128;
            int i7 = i6 % 2;
            fineLocation = true;
        } else {
            int stateB1 = sStateB;
            int i2 = (stateB1 ^ 80) + ((stateB1 & 80) << 1);
            int i3 = ~i2 + (i2 << 1);
            sStateA = i3 % 128;
            int i4 = i3 % 2;
            fineLocation = false;
        }
        setFineLocationGranted(fineLocation);
        boolean wifiState;
        // Checked last; a denial stores false.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") == 0) {
            int stateA = sStateA;
            int i2 = (stateA ^ 89 | stateA & 89) << 1;
            int i3 = -(stateA & ~89 | ~stateA & 89);
            int i4 = (i2 & i3) + (i2 | i3);
            sStateB = i4 % 128;
            wifiState = i4 % 2 != 0;
            int i5 = stateA & 1;
            int i6 = -(-(stateA ^ 1 | i5));
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            sStateB = i7 % 128;
            int i8 = i7 % 2;
        } else {
            int i2 = sStateA + 70;
            int i3 = ~i2 + (i2 << 1);
            sStateB = i3 % 128;
            int i4 = i3 % 2;
            wifiState = false;
        }
        // After this call all five flags have been written for this instance.
        setWifiStateGranted(wifiState);
        int stateA = sStateA;
        int i2 = stateA & 21;
        int i3 = -(-(stateA | 21));
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        sStateB = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 51 / 0;
        }
    }

    /**
     * Setters are private and called only from checkPermissions, once per flag, each writing its
     * field and updating sStateA or sStateB.
     */
    private void setWifiStateGranted(boolean granted) {
        int stateA = sStateA;
        int i = stateA & 55;
        int i1 = -(-(stateA ^ 55 | i));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        int i3 = i2 % 128;
        sStateB = i3;
        int i4 = i2 % 2;
        this.wifiStateGranted = granted;
        int i5 = i3 & ~65 | ~i3 & 65;
        int i6 = -(-((i3 & 65) << 1));
        int i7 = (i5 & i6) + (i5 | i6);
        sStateA = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * Called between the Bluetooth and fine-location checks with the coarse-location result.
     */
    private void setCoarseLocationGranted(boolean granted) {
        int stateA = sStateA;
        int i = (stateA ^ 2) + ((stateA & 2) << 1) - 1;
        sStateB = i % 128;
        int i1 = i % 2;
        this.coarseLocationGranted = granted;
        int i2 = ((stateA ^ 125 | stateA & 125) << 1) - (~stateA & 125 | stateA & ~125);
        sStateB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 48 / 0;
        }
    }

    /**
     * Stores the fine-location flag; unlike the coarse setter it starts from sStateB.
     */
    private void setFineLocationGranted(boolean granted) {
        int stateB = sStateB;
        int i = stateB & 71;
        int i1 = (stateB | 71) & ~i;
        int i2 = -(-(i << 1));
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        sStateA = i3 % 128;
        int i4 = i3 % 2;
        this.fineLocationGranted = granted;
        if (i4 != 0) {
            int i5 = 45 / 0;
        }
    }

    /**
     * Called first, right after the phone-state check.
     */
    private void setPhoneStateGranted(boolean granted) {
        int stateA = sStateA;
        int i = (stateA ^ 125 | stateA & 125) << 1;
        int i1 = -(~stateA & 125 | stateA & ~125);
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        sStateB = i2 % 128;
        int i3 = i2 % 2;
        this.phoneStateGranted = granted;
        if (i3 == 0) {
            throw null;
        }
    }

    /**
     * Called from whichever Bluetooth branch matches the API level; both branches end here.
     */
    private void setBluetoothGranted(boolean granted) {
        int stateA = sStateA;
        int i = (-1 << 1) - ~((stateA ^ 112) + ((stateA & 112) << 1));
        sStateB = i % 128;
        int i1 = i % 2;
        this.bluetoothGranted = granted;
        int i2 = stateA + 75;
        sStateB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Getters return the value stored at construction and never query the system again, so a
     * permission granted later still reads as it did then.
     */
    public final boolean isPhoneStateGranted() {
        int stateB = sStateB;
        int i = (stateB & 48) + (stateB | 48) - 1;
        sStateA = i % 128;
        int i1 = i % 2;
        boolean granted = this.phoneStateGranted;
        if (i1 != 0) {
            int i2 = 31 / 0;
        }
        return granted;
    }

    /**
     * Returns the flag stored by whichever Bluetooth branch ran for the device's API level.
     */
    public final boolean isBluetoothGranted() {
        int stateA = sStateA;
        int i = stateA & 81;
        int i1 = ((stateA | 81) & ~i) - ~-(-(i << 1)) - 1;
        int i2 = i1 % 128;
        sStateB = i2;
        int i3 = i1 % 2;
        boolean granted = this.bluetoothGranted;
        int i4 = i2 & 19;
        int i5 = ((i2 | 19) & ~i4) + (i4 << 1);
        sStateA = i5 % 128;
        if (i5 % 2 != 0) {
            throw null;
        }
        return granted;
    }

    /**
     * Reports only coarse location; a true fine-location flag does not make this true.
     */
    public final boolean isCoarseLocationGranted() {
        int stateA = sStateA;
        int i = stateA & 13;
        int i1 = stateA ^ 13 | i;
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        int i3 = i2 % 128;
        sStateB = i3;
        int i4 = i2 % 2;
        boolean granted = this.coarseLocationGranted;
        int i5 = ((i3 | 64) << 1) - (i3 ^ 64);
        int i6 = ~i5 + (i5 << 1);
        sStateA = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
        return granted;
    }

    /**
     * Returns the fine-location flag, which is true exactly when ACCESS_FINE_LOCATION was held at
     * construction.
     */
    public final boolean isFineLocationGranted() {
        int stateB = sStateB;
        int i = stateB + 79;
        sStateA = i % 128;
        int i1 = i % 2;
        boolean granted = this.fineLocationGranted;
        int i2 = stateB & 97;
        int i3 = (stateB ^ 97 | i2) << 1;
        int i4 = -((stateB | 97) & ~i2);
        int i5 = (i3 & i4) + (i4 | i3);
        sStateA = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 49 / 0;
        }
        return granted;
    }

    /**
     * Returns the flag stored after the ACCESS_WIFI_STATE check; a denial at construction means
     * false.
     */
    public final boolean isWifiStateGranted() {
        int stateA = sStateA;
        int i = (stateA & 117) + (stateA | 117);
        sStateB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        boolean granted = this.wifiStateGranted;
        int i1 = (stateA ^ 27) + ((stateA & 27) << 1);
        sStateB = i1 % 128;
        int i2 = i1 % 2;
        return granted;
    }
}
