/*
 * Pairs one page of results with paging counters and an optional user location.
 */
package via.rider.viewmodel

import via.rider.frontend.entity.location.ViaLatLng

data class PagedResult<Result>(
    val result: Result,
    val page: Int,
    val totalPages: Int,
    val userLocation: ViaLatLng?,
)
