// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
// No Cognito identity pool is reached from here: the provider only keeps its settings.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
