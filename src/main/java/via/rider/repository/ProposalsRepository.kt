/*
 * Returns the first of an AddressEntity's fullAddress, proposalAddress or shortAddress that is
 * neither null nor empty, else defaultAddress without checking it.
 */
package via.rider.repository

import via.rider.model.AddressEntity

object ProposalsRepositoryKt {
    val AddressEntity.nonEmptyAddress: String?
        get() = fullAddress.takeIf { !it.isNullOrEmpty() }
            ?: proposalAddress.takeIf { !it.isNullOrEmpty() }
            ?: shortAddress.takeIf { !it.isNullOrEmpty() }
            ?: defaultAddress
}
