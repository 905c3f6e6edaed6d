/*
 * Static helpers that write the delete-account repository, log-out use case and heartbeat manager
 * straight into ProfileActivity fields.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.account.use_case.LogOutUseCase;
import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.features.heartbeat.HeartBeatManager;

/**
 * Abstract, with only static setters, so it is never instantiated directly.
 */
public abstract class ProfileActivityMembersInjector
    implements MembersInjector<ProfileActivity> {

    public static void injectDeleteAccountRepository(
        ProfileActivity instance, DeleteAccountRepository deleteAccountRepository) {
        instance.deleteAccountRepository = deleteAccountRepository;
    }

    /**
     * A plain field write with no null check.
     */
    public static void injectLogOutUseCase(ProfileActivity instance, LogOutUseCase logOutUseCase) {
        instance.logOutUseCase = logOutUseCase;
    }

    public static void injectHeartbeatManager(ProfileActivity instance, HeartBeatManager heartbeatManager) {
        instance.heartbeatManager = heartbeatManager;
    }
}
