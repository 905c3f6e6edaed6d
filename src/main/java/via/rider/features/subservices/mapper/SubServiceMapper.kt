/*
 * Builds a SubServiceModel from an account sub-service entity and an optional flexity entity. Text
 * fields fall back from flexity, to account, to an empty string. Each URL is kept only when
 * Uri.parse finds a scheme, and is null otherwise.
 */
package via.rider.features.subservices.mapper

import android.net.Uri
import via.rider.features.subservices.models.SubServiceModel
import via.rider.frontend.entity.rider.services.AccountSubServiceEntity
import via.rider.frontend.entity.rider.services.FlexitySubServiceEntity

class SubServiceMapper {

    private fun isValidUrl(it: String): Boolean {
        // A value with no scheme, such as a bare relative path, counts as invalid.
        return Uri.parse(it).scheme != null
    }

    fun mapToModel(
        accountEntity: AccountSubServiceEntity,
        flexityEntity: FlexitySubServiceEntity?,
    ): SubServiceModel {
        val iconUrl = flexityEntity?.logoUrl
        // This value comes from the account entity's iconUrl, not from the flexity entity.
        val flexityIconUrl = accountEntity.iconUrl.takeIf { it?.let(::isValidUrl) == true }
        val logoUrl = iconUrl.takeIf { it?.let(::isValidUrl) == true }
        return SubServiceModel(
            id = flexityEntity?.id ?: accountEntity.type ?: "",
            title = flexityEntity?.name ?: accountEntity.name ?: "",
            description = flexityEntity?.description ?: accountEntity.description ?: "",
            iconUrl = flexityIconUrl,
            logoUrl = logoUrl,
        )
    }
}
