/*
 * Pairs a nullable line-info response with an integer line color.
 */
package via.rider.statemachine.viewaction

import via.rider.frontend.response.GetLineInfoResponse

class LineInfoPayload(
    val lineInfo: GetLineInfoResponse?,
    val lineColor: Int
)
