/*
 * Holds one ride note read from JSON as a nullable pair of type and contents.
 */
package via.rider.frontend.entity.im_late

import com.fasterxml.jackson.annotation.JsonProperty

data class RideNote(
    @JsonProperty("note_type") val type: String?,
    @JsonProperty("contents") val content: String?
) {
    override fun toString(): String = "RideNotes(type=$type, content=$content)"
}
