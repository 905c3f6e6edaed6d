// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle.identity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/** Identity calls, answered locally: the current user becomes the one of the request. */
public class IdentityApi {
    private volatile MParticleUser currentUser;

    @Nullable
    public MParticleUser getCurrentUser() {
        return currentUser;
    }

    @NonNull
    public BaseIdentityTask login(@NonNull IdentityApiRequest request) {
        return identify(request, new BaseIdentityTask());
    }

    @NonNull
    public BaseIdentityTask modify(@NonNull IdentityApiRequest request) {
        return identify(request, new BaseIdentityTask());
    }

    @NonNull
    public BaseIdentityTask logout() {
        return identify(IdentityApiRequest.withEmptyUser().build(), new BaseIdentityTask());
    }

    /** Makes the request's user current and completes {@code task} (if any) with it. */
    public BaseIdentityTask identify(@Nullable IdentityApiRequest request, @Nullable BaseIdentityTask task) {
        currentUser = new MParticleUser(request == null ? new HashMap<>() : request.getUserIdentities());
        BaseIdentityTask result = task == null ? new BaseIdentityTask() : task;
        result.setSuccessful(new IdentityApiResult(currentUser));
        return result;
    }
}
