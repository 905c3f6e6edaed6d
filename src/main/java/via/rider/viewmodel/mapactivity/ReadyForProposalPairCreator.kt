package via.rider.viewmodel.mapactivity

import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

/**
 * Combines the origin and destination selections into a pair.
 */
internal object ReadyForProposalPairCreator {

    /**
     * Either argument may be null and is
     * passed through as is.
     */
    suspend operator fun invoke(
        origin: UserLocationSelection?,
        destination: UserLocationSelection?
    ): Pair<UserLocationSelection?, UserLocationSelection?> {
        return Pair(origin, destination)
    }
}
