/*
 * Holds snake_case string keys for client, device and app-state parameters. Each is a const val,
 * so its value is inlined where it is used, and a change reaches only code that is compiled
 * against it again.
 */
package via.rider.infra.constants

object InfraFrontendConsts {
    const val PARAM_APP_ID: String = "app_id"
    const val PARAM_CLIENT_OS: String = "client_os"
    const val PARAM_CLIENT_OS_VERSION: String = "client_os_version"
    const val PARAM_CLIENT_TYPE: String = "client_type"
    const val PARAM_DEVICE_NAME: String = "device_name"
    const val PARAM_DEVICE_MODEL: String = "device_model"
    const val PARAM_CLIENT_TS: String = "client_ts"
    const val PARAM_CLIENT_SPEC: String = "client_spec"
    const val PARAM_CLIENT_VERSION: String = "client_version"
    const val PARAM_MINOR_VERSION: String = "minor_version"
    const val PARAM_MAJOR_VERSION: String = "major_version"
    const val PARAM_DEVICE_ID: String = "device_id"
    const val PARAM_LOCATION_ENABLED: String = "location_enabled"
    const val PARAM_CLIENT_STATE: String = "client_state"
}
