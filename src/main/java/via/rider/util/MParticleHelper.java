/*
 * Identifies the rider to mParticle by customer id and keeps a few profile attributes on the
 * current mParticle user. loginToMParticle sends an identity login and, through a static retry
 * counter shared by all calls, repeats it once after a failure; a success restores the single
 * retry. updateUserAttributes gathers account, payment method and persona through ObjectUtils
 * resolve helpers that supply fallback values, then writes three attributes.
 */
package via.rider.util;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityApiResult;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.MParticleUser;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.MParticleLoginType;

public class MParticleHelper {
    private static final ViaLogger logger = ViaLogger.getLogger(MParticleHelper.class);

    /**
     * Retries left for the next failure: 1 at start and after each success, 0 once the retry is
     * spent.
     */
    private static int loginRetries = 1;

    /**
     * Trace: the first failure sees 1, starts a new login and drops the counter to 0; a second
     * failure sees 0 and only logs. Every failure is logged, including one that triggers a retry.
     */
    private static void onLoginFailure(ViaRiderBaseActivity activity, MParticleLoginType loginType, String phone, String userId, String emailExternalId, IdentityHttpResponse identityResponse) {
        if (loginRetries > 0) {
            loginToMParticle(activity, loginType, phone, userId, emailExternalId);
            loginRetries--;
        }

        String identityResponseLog = identityResponse != null ? identityResponse.toString() : "null";
        logger.error("loginToMParticle() onFailure() IdentityResponse: " + identityResponseLog);
    }

    private static void onLoginSuccess(IdentityApiResult result) {
        MParticleUser user = result.getUser();
        logger.debug("loginToMParticle() onSuccess() user: " + user);
        loginRetries = 1;
    }

    /**
     * MParticle.getInstance() can be null, as loginToMParticle's check shows; this helper is
     * called only through ObjectUtils.resolveOrNull.
     */
    private static MParticleUser getCurrentUser() {
        return MParticle.getInstance().Identity().getCurrentUser();
    }

    private static RiderAccount getCurrentRiderAccount() {
        // The chained calls can throw; updateUserAttributes wraps this in resolveOrElse
        // so a missing account becomes null.
        return AccountDataSource.get().getData().getValue().getRiderAccount();
    }

    /**
     * Called only through resolveOrElse in updateUserAttributes, whose fallback is the literal
     * string "null".
     */
    private static String getPaymentMethodServerName() {
        return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();
    }

    /**
     * Null for a null persona; otherwise the name of the persona type's enum constant.
     */
    private static String getPersonaTypeName(PersonaInfo current) {
        return current != null ? current.getPersonaType().name() : null;
    }

    /**
     * The identity request carries only userId, as customer id, on an otherwise empty user; the
     * other arguments are passed along so a failure can repeat this same call. When mParticle is
     * not initialized, the call only logs and no retry is scheduled.
     */
    public static void loginToMParticle(ViaRiderBaseActivity activity, MParticleLoginType loginType, @Nullable String phone, String userId, String emailExternalId) {
        logger.info("loginToMParticle");

        final IdentityApiRequest identityRequest = IdentityApiRequest.withEmptyUser()
                .customerId(userId)
                .build();

        MParticle mParticle = MParticle.getInstance();

        if (mParticle != null) {
            mParticle.Identity().login(identityRequest)
                    .addFailureListener(identityResponse -> onLoginFailure(activity, loginType, phone, userId, emailExternalId, identityResponse))
                    .addSuccessListener(MParticleHelper::onLoginSuccess);
        } else {
            logger.error("MParticle instance is null");
        }
    }

    /**
     * Updates the attributes of the current mParticle user (payment method type, profile type, etc.).
     * If there is no current user, nothing happens.
     */
    public static void updateUserAttributes() {
        MParticleUser user = ObjectUtils.resolveOrNull(MParticleHelper::getCurrentUser);
        if (user != null) {
            logger.debug("mParticle flow: updateUserAttribute mP user exists");
            RiderAccount riderAccount = ObjectUtils.resolveOrElse(MParticleHelper::getCurrentRiderAccount, null);
            String paymentMethod = ObjectUtils.resolveOrElse(MParticleHelper::getPaymentMethodServerName, "null");
            PersonaInfo currentPersona = ProfileUtils.getActivePersona();
            String personType = ObjectUtils.resolveOrElse(() -> getPersonaTypeName(currentPersona), "");

            // A missing account counts as no subscription, so active_viapass is written as "N".
            boolean hasSub = false;
            if (riderAccount != null && riderAccount.getActiveSubscription() != null){
                hasSub = true;
            }

            user.setUserAttribute("default_pm_type", paymentMethod);
            user.setUserAttribute("profile_type", personType);
            user.setUserAttribute("active_viapass", hasSub ? "Y" : "N");

        } else {
            logger.debug("mParticle flow: updateUserAttribute mP user doesn't exists");
        }
    }
}
