/*
 * Binds a ScrollView root to its brand, challenge and information zone views. Only bind is
 * offered, so the caller must supply a view that is already inflated. Lookups run in that order,
 * and the first one that comes back null ends the search. That view's id is named in the thrown
 * NullPointerException.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChallengeZonesBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.ScrollView rootView;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.BrandZoneView brandZone;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ChallengeZoneView challengeZone;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.InformationZoneView informationZone;

    private ChallengeZonesBinding(@androidx.annotation.NonNull android.widget.ScrollView rootView,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.BrandZoneView brandZone, @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ChallengeZoneView challengeZone,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.InformationZoneView informationZone) {
        this.rootView = rootView;
        this.brandZone = brandZone;
        this.challengeZone = challengeZone;
        this.informationZone = informationZone;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.ScrollView getRoot() {
        return rootView;
    }

    /**
     * All three zones must exist beneath rootView; a partial layout never yields a binding.
     * Example: if the brand and challenge zones are found but the information zone is not, id
     * still holds informationZoneId when the block exits, so the message names that view.
     */
    @androidx.annotation.NonNull
    public static ChallengeZonesBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.brandZoneId;
            com.stripe.android.stripe3ds2.views.BrandZoneView brandZone = ViewBindings.findChildViewById(rootView, id);
            if (brandZone == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.challengeZoneId;
            com.stripe.android.stripe3ds2.views.ChallengeZoneView challengeZone = ViewBindings.findChildViewById(rootView, id);
            if (challengeZone == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.informationZoneId;
            com.stripe.android.stripe3ds2.views.InformationZoneView informationZone = ViewBindings.findChildViewById(rootView, id);
            if (informationZone == null) {
                break missingId;
            }

            // The cast requires the root to be a ScrollView; any other type throws
            // ClassCastException here, after all lookups have succeeded.
            return new ChallengeZonesBinding((ScrollView) rootView, brandZone, challengeZone, informationZone);
        }
        // Reached only through a break, so id is always the id of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
