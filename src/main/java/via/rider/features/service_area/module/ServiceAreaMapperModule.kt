/*
 * Lazily builds one ServiceAreaResponseMapper around a ServicePolygonFromNetworkMapper and returns
 * that same instance to every caller in the process, including the Hilt binding.
 */
package via.rider.features.service_area.module

import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.service_area.mapper.ServicePolygonFromNetworkMapper

class ServiceAreaMapperModule {
    companion object {
        private val mapper: Lazy<ServiceAreaResponseMapper> =
            lazy { ServiceAreaResponseMapper(ServicePolygonFromNetworkMapper()) }

        @JvmStatic
        fun getMapper(): ServiceAreaResponseMapper = mapper.value
    }
}
