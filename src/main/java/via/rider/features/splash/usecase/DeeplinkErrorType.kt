package via.rider.features.splash.usecase

/**
 * Distinguishes proposal deeplink errors from other deeplink errors.
 */
enum class DeeplinkErrorType {
    /**
     * Proposal marks errors from a proposal deeplink.
     */
    Proposal,
    /**
     * Other covers every remaining deeplink error.
     */
    Other,
}
