/*
 * Value holder for a line ID, a selected timestamp and a stop sequence, each nullable.
 */
package via.rider.uimodel

data class PublicTransportLineDetailsData(
    val lineId: String?,
    val selectedTimestamp: Long?,
    val stopSequenceInLine: Int?
)
