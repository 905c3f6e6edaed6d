// Stand-in for com.google.android.gms:play-services-wallet (not served by the registry): the
// question whether Google Pay can pay, as the JSON that Braintree's Google Pay client builds.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
