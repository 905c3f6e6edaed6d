/*
 * Builds a client-support contact entry that links to an external support portal configured in the
 * flexity reader settings. getClientSupportUrlSupportItem blocks the calling thread in runBlocking
 * while the config loads. It then fills the rider placeholders in the URL template and wraps the
 * result in a ContactSupportItem with one option. It returns null when the config fails to load,
 * the toggle is off or missing, or the template is null or blank.
 */
package via.rider.activities.support.use_case

import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.profile
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.frontend.entity.support.account.ContactSupportItem
import via.rider.frontend.entity.support.account.ContactSupportItemOption
import via.rider.frontend.entity.support.account.ContactSupportType
import via.rider.repository.CredentialsRepository

class GetClientSupportUrlUseCase(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val accountManager: AccountDataSource,
    private val credentialsRepository: CredentialsRepository
) {

    private suspend fun getClientSupportUrl(): String? {
        // The support portal URL is only used when the deep-link toggle is enabled
        val supportUrl = flexityReaderConfigRepository.loadConfig().getOrNull()?.takeIf {
            // A missing toggle block or flag counts as disabled, so the whole config is dropped.
            it.growthBookFeatureToggles?.hasDeepLinkSupportPortal ?: false
        }

        return supportUrl?.flexityReaderSettings?.urlFormatForExternalSupportPortal
    }

    /**
     * Each placeholder takes a URL-encoded value, or an empty string when that profile field or
     * the rider id is absent. The rider id is inserted without encoding.
     */
    private fun String.processedSupportUrl(): String =
        this
            .replace("{rider_first_name}", accountManager.profile?.name?.firstName?.urlEncode().orEmpty())
            .replace("{rider_last_name}", accountManager.profile?.name?.lastName?.urlEncode().orEmpty())
            .replace("{rider_email}", accountManager.profile?.contact?.email?.urlEncode().orEmpty())
            .replace("{rider_id}", credentialsRepository.getRiderId()?.toString().orEmpty())

    /**
     * URLEncoder uses form encoding, which turns spaces into '+'. Swapping '+' for %20 turns "Ann
     * Lee" into Ann%20Lee, while a literal plus is already encoded as %2B.
     */
    private fun String.urlEncode(): String =
        URLEncoder.encode(this, "UTF-8").replace("+", "%20")

    fun getClientSupportUrlSupportItem(): ContactSupportItem? =
        runBlocking {
            val clientSupportUrlRaw = getClientSupportUrl().takeIf { !it.isNullOrBlank() } ?: return@runBlocking null
            val supportType = ContactSupportType.CLIENT_SUPPORT
            ContactSupportItem(
                supportType,
                null,
                null,
                true,
                null,
                listOf(
                    ContactSupportItemOption(
                        null,
                        clientSupportUrlRaw.processedSupportUrl(),
                        null,
                        null,
                        null,
                        false,
                        supportType
                    )
                )
            )
        }

    companion object
}
