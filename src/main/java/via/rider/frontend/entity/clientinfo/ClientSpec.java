/*
 * Describes the client app and device to the server: client kind, version, OS, app id and name,
 * device name, model, OS version, device id and kiosk flag. Jackson fills every field through the
 * annotated constructor, and the getters write them back under the same snake_case keys.
 */
package via.rider.frontend.entity.clientinfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientSpec {

    private final ClientType clientType;
    /**
     * Nested object carrying major_version and minor_version strings.
     */
    private final ClientVersion clientVersion;
    private ClientOs clientOs;
    private final String appId;
    private final String appName;
    private String deviceName;
    private String deviceModel;
    /**
     * Travels under the key client_os_version, not a device_* key, in both directions.
     */
    private String deviceOSVersion;
    private String deviceId;
    /**
     * Primitive, so an absent is_kiosk_mode key yields false under Jackson's default settings
     * rather than null.
     */
    private final boolean isKioskMode;

    @JsonCreator
    public ClientSpec(@JsonProperty("client_type") ClientType clientType,
                      @JsonProperty("client_version")ClientVersion clientVersion,
                      @JsonProperty("client_os")ClientOs clientOs,
                      @JsonProperty("app_id")String appId,
                      @JsonProperty("app_name")String appName,
                      @JsonProperty("device_name") String deviceName,
                      @JsonProperty("device_model") String deviceModel,
                      @JsonProperty("client_os_version") String deviceOSVersion,
                      @JsonProperty("device_id") String deviceId,
                      @JsonProperty("is_kiosk_mode") boolean isKioskMode) {
        this.clientType = clientType;
        this.clientVersion  = clientVersion;
        this.clientOs = clientOs;
        this.appId = appId;
        this.appName = appName;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.deviceOSVersion = deviceOSVersion;
        this.deviceId = deviceId;
        this.isKioskMode = isKioskMode;
    }

    @JsonProperty("app_id")
    public String getAppId() { return appId; }

    @JsonProperty("app_name")
    public String getAppName() { return appName; }

    @JsonProperty("client_os")
    public ClientOs getClientOs() { return clientOs; }

    @JsonProperty("client_type")
    public ClientType getClientType() { return clientType; }

    @JsonProperty("client_version")
    public ClientVersion getClientVersion() { return clientVersion; }

    @JsonProperty("device_id")
    public String getDeviceId() { return deviceId; }

    @JsonProperty("device_model")
    public String getDeviceModel() { return deviceModel; }

    @JsonProperty("device_name")
    public String getDeviceName() { return deviceName; }

    @JsonProperty("client_os_version")
    public String getDeviceOSVersion() { return deviceOSVersion; }

    /**
     * Without this annotation Jackson would derive the name kioskMode from the is-prefixed getter;
     * it keeps the key is_kiosk_mode.
     */
    @JsonProperty("is_kiosk_mode")
    public boolean isKioskMode() { return isKioskMode; }

}
