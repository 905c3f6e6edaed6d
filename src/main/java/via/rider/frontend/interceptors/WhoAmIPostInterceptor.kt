package via.rider.frontend.interceptors

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.module.kotlin.contains

import io.sentry.Sentry

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import via.rider.account.data_manager.AccountDataSource
import via.rider.features.city.CityManager
import via.rider.features.subservices.module.SubServiceEntryPoint
import via.rider.frontend.MethodMarker
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

import retrofit2.Invocation

class WhoAmIPostInterceptor(
    private val objectMapper: ObjectMapper,
    private val credentialsRepository: CredentialsRepository,
    private val accountManager: AccountDataSource,
    private val clientUtil: DeviceInfo,
    private val cityManager: CityManager,
) : Interceptor {
    companion object {
        private const val POST_METHOD = "post"
        private const val JSON_CONTENT_TYPE = "application/json"
        private val JSON_MEDIA_TYPE = JSON_CONTENT_TYPE.toMediaType()
    }

    private val logger = ViaLogger.getLogger(WhoAmIPostInterceptor::class.java)

    /**
     * Add the user's city ID to the JSON data node.
     * <br></br>
     * If not already added, the city ID is added to the JSON data node.
     *
     * @param bodyObjectNode the body to modify
     */
    private fun addCityInformation(bodyObjectNode: ObjectNode) {
        val nodeName = "city_id"
        setNodeIfMissing(bodyObjectNode, nodeName) { cityManager.getCityId() }
    }

    /**
     * Add the client details to the POST request using the parsed data node.
     *
     * @param bodyObjectNode the body to modify
     */
    private fun addClientDetailsInformation(bodyObjectNode: ObjectNode) {
        setNodeIfMissing(bodyObjectNode, "client_details") { clientUtil.createClientInfo() }
    }

    /**
     * Add the rider's information to the JSON request body.
     *
     * @param url the URL path (will be printed to the log if something goes wrong)
     * @param originalBody the body to modify
     * @return the new request body object
     */
    private fun addInformationToRequestBody(
        url: String,
        originalBody: RequestBody,
    ): RequestBody =
        try {
            // The body is read fully into memory and must parse as a JSON object; an array or
            // other value makes the cast throw, and the catch sends the original body unchanged.
            val bodyString: String = readRequestBody(originalBody)
            val bodyObjectNode = objectMapper.readTree(bodyString) as ObjectNode
            // Each field is added only when the caller did not already supply it, so explicit
            // values in the body always win.
            addWhoAmIInformation(bodyObjectNode, url)
            addClientDetailsInformation(bodyObjectNode)
            addCityInformation(bodyObjectNode)
            addServiceFlagInformation(bodyObjectNode)
            addSubServicesInformation(bodyObjectNode)

            val newBodyString = bodyObjectNode.toString()
            newBodyString.toRequestBody(JSON_MEDIA_TYPE)
        } catch (e: Exception) {
            // Any failure while enriching is logged and the request still goes out with its
            // original body rather than failing the call.
            logger.error("failed to add the rider's credentials to the body:\n$originalBody", e)
            originalBody
        }

    /**
     * Add the rider service flag to the JSON data node if it does not exist.
     * Without account data, 0 is added.
     * @param bodyObjectNode the body to modify
     */
    private fun addServiceFlagInformation(bodyObjectNode: ObjectNode) {
        setNodeIfMissing(bodyObjectNode, "rider_service_flag") {
            // With no account data loaded, the flag is sent as 0.
            accountManager.data.value?.serverProvider ?: 0
        }
    }

    private fun addSubServicesInformation(bodyObjectNode: ObjectNode) {
        // Unlike the other fields, an explicit JSON null here is also replaced.
        setNodeIfMissingOrNull(bodyObjectNode, "sub_services") {
            SubServiceEntryPoint.get().getSubServiceUseCase().resolveSubServices()
        }

    }

    /**
     * Add the rider credentials information to the JSON data node.
     *<br></br>
     * If no credentials are known, the credentials node is not added and this is logged.
     *
     * @param bodyObjectNode the body to modify
     * @param url the URL path (will be printed to the log if something goes wrong)
     */
    private fun addWhoAmIInformation(
        bodyObjectNode: ObjectNode,
        url: String,
    ) {
        // Credentials are optional; without them the request is still sent, just without the
        // whos_asking field.
        val whoAmI: WhoAmI? = credentialsRepository.credentials.orElse(null)
        if (whoAmI != null) {
            val nodeName = "whos_asking"
            setNodeIfMissing(bodyObjectNode, nodeName) { whoAmI }
        } else {
            logger.info("no credentials to add to POST request; url: $url")
        }
    }

    @Throws(IOException::class)
    private fun modifyRequest(originalRequest: Request): Request {
        val method = originalRequest.method
        val url = originalRequest.url.toString()

        // The method is compared without case, so "POST" and "post" both match; any other method
        // passes through unchanged.
        if (!POST_METHOD.equals(method, ignoreCase = true)) {
            logger.error("invalid method in POST interceptor: $method; url: $url")
            return originalRequest
        }

        val requestBody = originalRequest.body
        // A length of -1 means the size is unknown, so such bodies are skipped as well as empty
        // ones.
        if (requestBody == null || requestBody.contentLength() <= 0) {
            logger.error("no request body; url: $url")
            return originalRequest
        }

        val newRequestBody = addInformationToRequestBody(url, requestBody)
        // The original method is reused so only the body changes; the new body carries the JSON
        // media type.
        return originalRequest
            .newBuilder()
            .method(originalRequest.method, newRequestBody)
            .build()
    }

    /**
     * Read the `RequestBody` into a `String`.
     *<br></br>
     * The data written to a `Buffer`, and the `Buffer`'s string representation
     * is returned.
     *
     * @param body the request body to be converted
     * @return a string representation of `body`
     */
    @Throws(IOException::class)
    private fun readRequestBody(body: RequestBody): String {
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * Set the node only if it is missing in the request body.
     * @param bodyObjectNode the request body to modify
     * @param nodeName name of the node to add
     * @param func function that supplies the value stored in the node
     */
    private fun setNodeIfMissing(
        bodyObjectNode: ObjectNode,
        nodeName: String,
        func: () -> Any?,
    ) {
        // func is evaluated only when the field is absent, so the lookup it wraps is skipped for
        // fields the caller supplied.
        if (nodeName !in bodyObjectNode) {
            bodyObjectNode.set<JsonNode>(nodeName, objectMapper.valueToTree(func.invoke()))
        }
    }

    private fun setNodeIfMissingOrNull(
        bodyObjectNode: ObjectNode,
        nodeName: String,
        func: () -> Any?,
    ) {
        // Reads the existing node only after the `in` check, so get never returns null here.
        if (nodeName !in bodyObjectNode || bodyObjectNode[nodeName].isNull) {
            bodyObjectNode.set<JsonNode>(nodeName, objectMapper.valueToTree(func.invoke()))
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only requests whose Retrofit method has MethodMarker are modified; all others pass
        // straight through.
        val methodMarker =
            request.tag(Invocation::class.java)?.let {
                val method = it.method()
                method?.getAnnotation(MethodMarker::class.java)
            } ?: return chain.proceed(request)

        // The transaction covers only the body rewrite, not the network call, and is finished
        // before proceeding.
        val span = Sentry.startTransaction("whoAmIPostInterceptor", request.url.encodedPath)
        val updatedRequest = modifyRequest(request)
        span.finish()
        return chain.proceed(updatedRequest)
    }
}
