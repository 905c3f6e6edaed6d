/*
 * Keeps one lazily created object that stores session values such as identifiers, locale, UI
 * customization, settings and a cache store, and exposes them through final getters. getInstance
 * creates the object on the first call and returns that same object afterward. No field is
 * assigned in this class apart from locale, which starts as an empty string, so the others read as
 * null until they are set. Every method also reads and rewrites the static ints sStateA and
 * sStateB.
 */
package com.cardinalcommerce.core;

import com.cardinalcommerce.shared.userinterfaces.UiCustomization;
import lib.android.paypal.com.magnessdk.ButtonColors2;

/**
 * Lazily created singleton holding the session configuration values.
 */
public final class ConfigHolder {
    /**
     * Held statically, so the stored values are shared by every caller of getInstance.
     */
    private static ConfigHolder instance;
    private static int sStateA = 0;
    private static int sStateB = 1;
    private SaveSetting saveSetting;
    private UiCustomization cardinalUiType;
    private ButtonColors2 settings;
    private CacheStore cache;
    private String orderNumber;
    private String transactionId;
    private String sessionId;
    private String locale = "";

    /**
     * Package-private, so classes in this package can still create separate instances.
     */
    ConfigHolder() {
    }

    /**
     * The labeled block lets both parity branches jump past the creation step with break when an
     * instance already exists. The expression ((b | 41) & ~(b & 41)) - ~((b & 41) << 1) - 1 equals
     * b + 41; with sStateB at its initial 1 it is 42, which is even, so the else branch runs.
     */
    public static ConfigHolder getInstance() {
        int stateB = sStateB;
        int i = stateB & 41;
        int i1 = ((stateB | 41) & ~i) - ~(i << 1) - 1;
        sStateA = i1 % 128;
        lookup: {
            if (i1 % 2 != 0) {
                ConfigHolder current = instance;
                int i3 = 65 / 0;
                if (current != null) {
                    break lookup;
                }
            } else if (instance != null) {
                break lookup;
            }
            // Only reached while instance is null, so later calls reuse this object.
            instance = new ConfigHolder();
            int stateB1 = sStateB;
            int i2 = ((stateB1 | 105) << 1) - (stateB1 ^ 105);
            sStateA = i2 % 128;
            int i3 = i2 % 2;
        }
        ConfigHolder result = instance;
        int stateB2 = sStateB;
        int i3 = stateB2 & 31;
        int i4 = -(-(stateB2 ^ 31 | i3));
        int i5 = (i3 & i4) + (i4 | i3);
        sStateA = i5 % 128;
        int i6 = i5 % 2;
        return result;
    }

    public final ButtonColors2 getSettings() {
        int stateB = sStateB;
        int i = stateB & 85;
        int i1 = -(-(stateB ^ 85 | i));
        int i2 = (i & i1) + (i1 | i);
        int i3 = i2 % 128;
        sStateA = i3;
        if (i2 % 2 != 0) {
            throw null;
        }
        ButtonColors2 result = this.settings;
        int i4 = i3 & 117;
        int i5 = ((i3 ^ 117 | i4) << 1) - ~-((i3 | 117) & ~i4) - 1;
        sStateB = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Returns the empty string until locale is reassigned, never null from construction.
     */
    public final String getLocale() {
        int stateA = sStateA;
        int i = stateA + 87;
        sStateB = i % 128;
        int i1 = i % 2;
        String result = this.locale;
        int i2 = stateA & 57;
        int i3 = -(-(stateA ^ 57 | i2));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        sStateB = i4 % 128;
        int i5 = i4 % 2;
        return result;
    }

    public final SaveSetting getSaveSetting() {
        int stateA = sStateA;
        int i = (stateA & 59) + (stateA | 59);
        sStateB = i % 128;
        int i1 = i % 2;
        SaveSetting result = this.saveSetting;
        if (i1 == 0) {
            int i2 = 34 / 0;
        }
        return result;
    }

    /**
     * Returns the value kept in the cardinalUiType field.
     */
    public final UiCustomization getUiCustomization() {
        int stateB = sStateB;
        int i = stateB & 99;
        int i1 = (~i & (stateB | 99)) + (i << 1);
        sStateA = i1 % 128;
        int i2 = i1 % 2;
        UiCustomization result = this.cardinalUiType;
        int i3 = stateB ^ 71;
        int i4 = (stateB & 71) << 1;
        int i5 = (i3 & i4) + (i4 | i3);
        sStateA = i5 % 128;
        int i6 = i5 % 2;
        return result;
    }

    /**
     * Returns null until an order number has been assigned.
     */
    public final String getOrderNumber() {
        int stateA = sStateA;
        int i = (stateA & 116) + (stateA | 116) - 1;
        sStateB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return orderNumber;
    }

    public final String getSessionId() {
        int i = (-1 << 1) - ~(sStateA + 30);
        sStateB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return sessionId;
    }

    /**
     * Returns the cache store reference itself, so changes made through it are visible to every
     * user of the shared instance.
     */
    public final CacheStore getCache() {
        int stateB = sStateB;
        int i = (-1 << 1) - ~(((stateB | 58) << 1) - (stateB ^ 58));
        sStateA = i % 128;
        int i1 = i % 2;
        CacheStore result = this.cache;
        int i2 = stateB & 103;
        int i3 = (stateB | 103) & ~i2;
        int i4 = -(-(i2 << 1));
        int i5 = (i3 & i4) + (i3 | i4);
        sStateA = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 17 / 0;
        }
        return result;
    }

    public final String getTransactionId() {
        int i = sStateA + 11;
        int i1 = i % 128;
        sStateB = i1;
        String result;
        if (i % 2 == 0) {
            result = this.transactionId;
            int i2 = 76 / 0;
        } else {
            result = this.transactionId;
        }
        int i2 = ((i1 | 26) << 1) - (i1 ^ 26) - 1;
        sStateA = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 49 / 0;
        }
        return result;
    }
}
