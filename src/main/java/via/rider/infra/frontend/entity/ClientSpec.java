/*
 * Jackson data object describing the calling app and device. The @JsonCreator constructor maps
 * snake_case JSON keys to fields, and each getter carries the same key, so an instance serializes
 * back to the same names. The constructor stores each value as given, with no checks, so any field
 * may be null when its key is absent.
 */
package via.rider.infra.frontend.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Part of {@link ClientDetails} holding details that are related specifically
 * to the application and device.
 */
public class ClientSpec {
	private final ClientType clientType;
	private final ClientVersion clientVersion;
	/**
	 * Not final, unlike clientType, but nothing in this class reassigns it after construction.
	 */
	private ClientOs clientOs;
	private final String appId;
	private String deviceName;
	private String deviceModel;
	/**
	 * The JSON key is "client_os_version", not a device-prefixed name, both here in the
	 * constructor and on the getter.
	 */
	private String deviceOSVersion;
	private String deviceId;

	@JsonCreator
	public ClientSpec(@JsonProperty("client_type") ClientType clientType,
					  @JsonProperty("client_version") ClientVersion clientVersion,
					  @JsonProperty("client_os") ClientOs clientOs,
					  @JsonProperty("app_id") String appId,
					  @JsonProperty("device_name") String deviceName,
					  @JsonProperty("device_model") String deviceModel,
					  @JsonProperty("client_os_version") String deviceOSVersion,
					  @JsonProperty("device_id") String deviceId) {
		// Assignments are straight copies, with no defaults or validation, so an unknown JSON
		// value handling depends on the Jackson configuration.
		this.clientType = clientType;
		this.clientVersion = clientVersion;
		this.clientOs = clientOs;
		this.appId = appId;
		this.deviceName = deviceName;
		this.deviceModel = deviceModel;
		this.deviceOSVersion = deviceOSVersion;
		this.deviceId = deviceId;
	}

	@JsonProperty("app_id")
	public String getAppId() {
		return appId;
	}

	@JsonProperty("client_os")
	public ClientOs getClientOs() {
		return clientOs;
	}

	@JsonProperty("client_type")
	public ClientType getClientType() {
		return clientType;
	}

	@JsonProperty("client_version")
	public ClientVersion getClientVersion() {
		return clientVersion;
	}

	@JsonProperty("device_id")
	public String getDeviceId() {
		return deviceId;
	}

	@JsonProperty("device_model")
	public String getDeviceModel() {
		return deviceModel;
	}

	@JsonProperty("device_name")
	public String getDeviceName() {
		return deviceName;
	}

	@JsonProperty("client_os_version")
	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}
}
