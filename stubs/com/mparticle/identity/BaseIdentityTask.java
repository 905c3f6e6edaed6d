// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle.identity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** The pending result of an identity call, handed to its listeners when it completes. */
public class BaseIdentityTask {
    private final List<TaskSuccessListener> successListeners = new ArrayList<>();
    private final List<TaskFailureListener> failureListeners = new ArrayList<>();
    private IdentityApiResult result;

    @NonNull
    public BaseIdentityTask addSuccessListener(@NonNull TaskSuccessListener listener) {
        successListeners.add(listener);
        if (result != null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @NonNull
    public BaseIdentityTask addFailureListener(@NonNull TaskFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    void setSuccessful(IdentityApiResult result) {
        this.result = result;
        for (TaskSuccessListener listener : new ArrayList<>(successListeners)) {
            listener.onSuccess(result);
        }
    }
}
