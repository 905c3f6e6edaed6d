/*
 * Maps each non-null service area response it collects through the view model's mapper and stores
 * the result as the service area state; nulls change nothing.
 */
package via.rider.features.service_area.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.ServiceAreaResponse

class ResponseCollector(private val viewModel: PolygonsViewModel) : FlowCollector<ServiceAreaResponse?> {
    override suspend fun emit(response: ServiceAreaResponse?) {
        handleResponse(response)
    }

    private fun handleResponse(response: ServiceAreaResponse?) {
        if (response != null) {
            viewModel.serviceAreaModelState.value = viewModel.serviceAreaFromNetworkMapper.invoke(response)
        }
    }

}
