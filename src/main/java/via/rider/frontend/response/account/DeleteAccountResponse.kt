/*
 * Holds the account-deletion reply that Jackson builds: a status, an announcement, and a uuid that
 * is only forwarded to BaseResponse.
 */
package via.rider.frontend.response.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.response.BaseResponse

/**
 * The JSON key announcement binds to deleteAccountAnnouncement, and absent keys give null.
 */
class DeleteAccountResponse @JsonCreator constructor(@JsonProperty("uuid") uuid: String?,
                                                     @JsonProperty("status") val status: String?,
                                                     @JsonProperty("announcement") val deleteAccountAnnouncement: Announcement?): BaseResponse(uuid)
