/*
 * Keeps a one-day cache of web verification responses as one persisted JSON string. The string
 * maps a key built from stage, locale, client type and city id to a timestamped snapshot. Each
 * read and each write parses the whole string from the persistent repository into a map, and each
 * write serializes the whole map back, so this object keeps no cached state between calls. Reads
 * skip entries older than a day or without a URL, and add the caller's proposal id to the returned
 * URL, so the proposal id is not part of the key.
 */
package via.rider.features.web_verification.repository

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.joda.time.Duration
import org.joda.time.Instant
import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.logging.ViaLogger
import java.io.Serializable

class CachedWebVerificationRepository(
    private val persistentWebVerificationRepository: PersistentWebVerificationRepository
) {
    companion object {
        private val logger = ViaLogger.getLogger(CachedWebVerificationRepository::class.java)

        /**
         * Pairs a response with the epoch millis at which it was stored; the JsonCreator
         * constructor reads the JSON keys "timestamp" and "response" back into a snapshot.
         */
        @Suppress("unused")
        private class Snapshot @JsonCreator constructor(
            @param:JsonProperty(value = "timestamp") val timestamp: Long,
            @param:JsonProperty(value = "response") val response: WebVerificationResponse
        ) : Serializable {
        }
    }

    fun getCachedResponse(
        stage: RemoteTicketsStage,
        locale: String,
        proposalUUID: String?,
        clientDetails: ClientInfo,
        cityId: Long
    ): WebVerificationResponse? {
        // Nothing stored yet counts as a cache miss.
        val storedResponse = persistentWebVerificationRepository.response ?: return null

        var responseMap = parseSnapshots(storedResponse)
        val cacheKey = cacheKey(stage, locale, clientDetails, cityId)
        // proposalUUID is not part of the key, so every proposal for the same stage, locale,
        // client type and city reads the same entry.
        val response = responseMap[cacheKey] ?: return null

        // A snapshot stored 25 hours ago is expired and gives null, while one stored 23 hours ago
        // is still returned; an expired entry is not removed from storage here.
        if (isExpired(response)) {
            return null
        }

        val cached = response.response

        // A null or empty url counts as a miss; otherwise a new response is built, so the proposal
        // id goes only into the returned copy and never into the stored snapshot.
        return if (!cached.url.isNullOrEmpty()) {
            WebVerificationResponse(
                cached.uuid,
                appendProposalId(cached.url, proposalUUID),
                cached.successRedirectUrl,
                cached.title,
                cached.webViewType,
                cached.javaScriptAllowedDomains
            )
        } else null
    }

    fun cacheResponse(
        stage: RemoteTicketsStage,
        locale: String,
        clientDetails: ClientInfo,
        cityId: Long,
        response: WebVerificationResponse
    ) {
        var responseMap = persistentWebVerificationRepository.response?.let { parseSnapshots(it) }
            ?: mutableMapOf()

        collectExpired(responseMap)

        val key = cacheKey(stage, locale, clientDetails, cityId)

        // A snapshot under the same key replaces the earlier one and resets its timestamp to now.
        responseMap[key] = Snapshot(Instant.now().millis, response)

        // Every call writes back the whole map, including the entries stored under other keys.
        persistentWebVerificationRepository.response = serializeSnapshots(responseMap)
    }

    /**
     * With a null id the url comes back unchanged; otherwise any existing proposal_id is dropped
     * and the new one is appended last, so "?a=1&proposal_id=old" with "new" becomes
     * "?a=1&proposal_id=new". Each other parameter keeps only its first value, because
     * getQueryParameter returns the first.
     */
    private fun appendProposalId(url: String, proposalId: String?): String {
        if (proposalId == null) {
            return url
        }

        val parsed = Uri.parse(url)
        val builder = parsed.buildUpon()

        builder.clearQuery()

        for (param in parsed.queryParameterNames) {
            if (param != "proposal_id") {
                builder.appendQueryParameter(param, parsed.getQueryParameter(param))
            }
        }
        builder.appendQueryParameter("proposal_id", proposalId)

        return builder.build().toString()
    }

    private fun collectExpired(snapshots: Map<String, Snapshot>) {
        // The filtered map is not kept, so the given snapshots stay unchanged.
        snapshots.filter {
            isExpired(it.value)
        }
    }

    private fun cacheKey(stage: RemoteTicketsStage, locale: String,
                         clientDetails: ClientInfo, cityId: Long): String {
        // The parts are joined with no separator, in the order stage, locale, client type, city
        // id.
        return "${stage.stage}$locale${clientDetails.getClientSpec().clientType}$cityId"
    }

    private fun isExpired(snapshot: Snapshot): Boolean {
        val day = Duration.standardDays(1).millis
        // A snapshot is expired when it was saved more than 86,400,000 ms (one standard day)
        // before the current time.
        return snapshot.timestamp < Instant.now().millis - day
    }

    private fun parseSnapshots(jsonString: String): MutableMap<String, Snapshot> {
        return try {
            // The TypeReference keeps the generic value type, so entries are read back as Snapshot
            // objects; on bad JSON the empty map makes the cache behave as empty, and the next
            // cacheResponse overwrites the stored string.
            ObjectMapper().readValue<HashMap<String, Snapshot>>(
                jsonString,
                object : TypeReference<HashMap<String, Snapshot>>() {})
        } catch (e: JsonProcessingException) {
            logger.warning("error when mapping from json", e)
            mutableMapOf()
        }
    }

    private fun serializeSnapshots(map: Map<String, Snapshot>): String {
        return try {
            // If serializing fails, the stored value becomes an empty JSON object and every entry
            // is lost.
            ObjectMapper().writeValueAsString(map)
        } catch (e: JsonProcessingException) {
            logger.warning("error when mapping to json", e)
            "{}"
        }
    }
}
