/*
 * Gson type token capturing ServiceAreaResponse as a reflective Type.
 */
package via.rider.features.service_area.repo.polygons

import com.google.gson.reflect.TypeToken
import via.rider.frontend.response.ServiceAreaResponse

class ServiceAreaResponseType internal constructor() : TypeToken<ServiceAreaResponse>()
